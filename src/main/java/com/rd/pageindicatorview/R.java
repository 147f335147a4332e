package com.rd.pageindicatorview;

public final class R { 
  
  public static final class styleable {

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
    public static final int[] PageIndicatorView = {
    0x7f030167, 0x7f030168, 0x7f030169, 0x7f03016a, 0x7f03016b, 0x7f03016c, 0x7f03016d, 0x7f03016e, 0x7f03016f, 0x7f030170, 0x7f030171, 0x7f030172, 0x7f030173, 0x7f030174, 0x7f030175, 0x7f030176
    };
  }
  
  
  public static final class id {

    public static final int auto = 0x7f0800b1;
    public static final int color = 0x7f080117;
    public static final int drop = 0x7f080143;
    public static final int fill = 0x7f08016c;
    public static final int horizontal = 0x7f080187;
    public static final int none = 0x7f080251;
    public static final int off = 0x7f080258;
    public static final int on = 0x7f08025a;
    public static final int scale = 0x7f0802a3;
    public static final int slide = 0x7f0802c2;
    public static final int swap = 0x7f0802d9;
    public static final int thinWorm = 0x7f0802f1;
    public static final int vertical = 0x7f0803b0;
    public static final int worm = 0x7f0803bf;
  }

  
  public static final class attr {

    public static final int piv_animationDuration = 0x7f030167;
    public static final int piv_animationType = 0x7f030168;
    public static final int piv_autoVisibility = 0x7f030169;
    public static final int piv_count = 0x7f03016a;
    public static final int piv_dynamicCount = 0x7f03016b;
    public static final int piv_interactiveAnimation = 0x7f03016c;
    public static final int piv_orientation = 0x7f03016d;
    public static final int piv_padding = 0x7f03016e;
    public static final int piv_radius = 0x7f03016f;
    public static final int piv_rtl_mode = 0x7f030170;
    public static final int piv_scaleFactor = 0x7f030171;
    public static final int piv_select = 0x7f030172;
    public static final int piv_selectedColor = 0x7f030173;
    public static final int piv_strokeWidth = 0x7f030174;
    public static final int piv_unselectedColor = 0x7f030175;
    public static final int piv_viewPager = 0x7f030176;
  }
}
