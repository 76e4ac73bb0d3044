#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the Android libraries' AARs (copied by the
# dependency plugin) and puts their classes into target/classes, and runs Debian's aapt to make the R
# classes of the app and of the libraries that read their own resources, plus the binary resource
# file (resources.ap_) that Robolectric reads.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aar=$target/aar
mkdir -p "$target/classes" "$target/generated-sources/r"
res_args=()
packages=()
for file in "$aar"/*.aar; do
    dir=${file%.aar}
    rm -rf "$dir" && unzip -qo "$file" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # androidx (only on the class path for permissionsdispatcher) repeats the support library's
    # attributes in another format; its resources are left out.
    if [ -d "$dir/res" ] && [[ $package != androidx.* ]]; then
        res_args+=(-S "$dir/res")
        packages+=("$package")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -J "$target/generated-sources/r" \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$base/src/main/assets" \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$target/resources.ap_"
# The app's Manifest class is checked in (src/main/java); aapt's copy would clash with it.
rm -f "$target/generated-sources/r/com/garveren/mylauncher3/Manifest.java"
