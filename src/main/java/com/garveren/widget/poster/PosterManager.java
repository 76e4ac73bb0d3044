/*
 * Builds tile objects from layout resources. It keeps the context and inflater it was given. Each
 * getter inflates a fresh layout with no parent and wraps it in a new poster, so every call
 * returns a separate poster and view tree.
 */
package com.garveren.widget.poster;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garveren.mylauncher3.R;

public class PosterManager {
    Context _context = null;
    LayoutInflater _inFlater = null;

    public PosterManager(Context context, LayoutInflater inflater) {
        initPosters(context, inflater);
    }

    private void initPosters(Context context, LayoutInflater inflater) {

        _context = context;
        _inFlater = inflater;
    }

    public Poster getPosterByIndex(int index) {
        // Always returns null.
        return null;
    }

    public Poster getNormalAppPoster(int index) {
        Poster p = null;

        // The root of normal_app_view must be a RelativeLayout or the cast throws. Inflating with
        // a null parent means the root's XML layout params are not applied until the caller adds
        // the view.
        p = new NormalAppPoster(_context, (RelativeLayout) _inFlater.inflate(
                R.layout.normal_app_view, null, false));
        return p;
    }

    public Poster getAliAppPoster(int index,ViewGroup rootView) {
        Poster p = null;

        // A fresh online_ali_layout tree is inflated for each call, so each AliAppPoster owns its
        // own Banner.
        p = new AliAppPoster(_context, _inFlater.inflate(
                R.layout.online_ali_layout, null, false));
        return p;
    }
}
