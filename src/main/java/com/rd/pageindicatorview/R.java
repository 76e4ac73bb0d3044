package com.rd.pageindicatorview;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int piv_animationDuration = 2130968927;

        public static final int piv_animationType = 2130968928;

        public static final int piv_autoVisibility = 2130968929;

        public static final int piv_count = 2130968930;

        public static final int piv_dynamicCount = 2130968931;

        public static final int piv_interactiveAnimation = 2130968932;

        public static final int piv_orientation = 2130968933;

        public static final int piv_padding = 2130968934;

        public static final int piv_radius = 2130968935;

        public static final int piv_rtl_mode = 2130968936;

        public static final int piv_scaleFactor = 2130968937;

        public static final int piv_select = 2130968938;

        public static final int piv_selectedColor = 2130968939;

        public static final int piv_strokeWidth = 2130968940;

        public static final int piv_unselectedColor = 2130968941;

        public static final int piv_viewPager = 2130968942;
    }

    public static final class id {
        private id() {
        }

        public static final int auto = 0x7f090036;

        public static final int color = 0x7f09008b;

        public static final int drop = 0x7f09009c;

        public static final int fill = 0x7f0900a4;

        public static final int horizontal = 0x7f0900b1;

        public static final int none = 0x7f0900f1;

        public static final int off = 0x7f0900fc;

        public static final int on = 0x7f0900fd;

        public static final int scale = 0x7f090119;

        public static final int slide = 0x7f09012f;

        public static final int swap = 0x7f09013d;

        public static final int thinWorm = 0x7f090148;

        public static final int vertical = 0x7f090180;

        public static final int worm = 0x7f090188;

    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] PageIndicatorView = {
                2130968927,
                2130968928,
                2130968929,
                2130968930,
                2130968931,
                2130968932,
                2130968933,
                2130968934,
                2130968935,
                2130968936,
                2130968937,
                2130968938,
                2130968939,
                2130968940,
                2130968941,
                2130968942
        };

        public static final int PageIndicatorView_piv_animationDuration = 0;

        public static final int PageIndicatorView_piv_animationType = 1;

        public static final int PageIndicatorView_piv_autoVisibility = 2;

        public static final int PageIndicatorView_piv_count = 3;

        public static final int PageIndicatorView_piv_dynamicCount = 4;

        public static final int PageIndicatorView_piv_interactiveAnimation = 5;

        public static final int PageIndicatorView_piv_orientation = 6;

        public static final int PageIndicatorView_piv_padding = 7;

        public static final int PageIndicatorView_piv_radius = 8;

        public static final int PageIndicatorView_piv_rtl_mode = 9;

        public static final int PageIndicatorView_piv_scaleFactor = 10;

        public static final int PageIndicatorView_piv_select = 11;

        public static final int PageIndicatorView_piv_selectedColor = 12;

        public static final int PageIndicatorView_piv_strokeWidth = 13;

        public static final int PageIndicatorView_piv_unselectedColor = 14;

        public static final int PageIndicatorView_piv_viewPager = 15;
    }
}
