package com.gardenor.ccgsocle;

/**
 * Automatic generated constants.
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "com.example.cinemaapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ccg";
  public static final int VERSION_CODE = 121;
  public static final String VERSION_NAME = "4.5.37";

  public static final String TOKEN_AUTHENTICATION = "";

  public static final boolean HIDE_PRIVATE_KEY = true;
  public static final int SITE_ID = 176;

  public static final String WEBSITE_URL = "http://www.cinema.example/reserver";
  public static final String LIGHT_WEBSITE_URL = "cinema.example";

  // Google Analytics ids for debug and release mode
  public static final String GA_ID_DEBUG     = "UA-XXXXXXXX-4";
  public static final String GA_ID_RELEASE   = "UA-XXXXXXXX-2";

  public static final boolean HAS_ADJUST_CAMPAIN = false;

  public static final String BATCH_ID_DEBUG     = "null";
  public static final String BATCH_ID_RELEASE   = "null";


  // Screen configuration
  public static final boolean HAS_PORTRAIT_EVENTS = false;
  public static final boolean HAS_SHOWTIME_DETAIL_PAGE = false;
  public static final boolean HAS_USER_CONNECTION = true;
  public static final boolean HIDE_CARD_HOLDER_IN_MENU = false;
  public static final boolean HAS_PUSH_NOTIFICATION = false;

  // Webview/activity behavior
  public static final boolean REMOVE_SUFFIX_URL_WEBVIEWS = false;
  public static final boolean HAS_THEATRE_AS_WEBVIEW = false;

  // DFP ID
  public static final String KEY_DFP_HOME     = "/0000000/EXAMPLE_APP/Example_Cinema/home";
  public static final String KEY_DFP_TOCOME   = "/0000000/EXAMPLE_APP/Example_Cinema/prochainement";
  public static final String KEY_DFP_EVENTS = "/0000000/EXAMPLE_APP/Example_Cinema/evenement";
  public static final String KEY_DFP_MOVIE    = "";

  // NETWORK code for locality selection
  public static final String NETWORK = "";
  public static final String ALLOCINE_CODE = "P4230";

  public static final boolean HIDE_ALLOCINE_STARS = false;
  public static final boolean HIDE_MOST_WAITED_MOVIES = false;
  public static final boolean HAS_LOCALITY_SELECTOR = false;
  public static final boolean HAS_SPECIAL_OFFERS = true;

  public static final boolean HAS_SOLD_TICKETS = false;
  public static final boolean HIDE_CANCELLATION_BUTTON = false;
  public static final boolean HAS_STUB_DESIGN = false;

  public static final boolean CAN_BUY_A_LOYALTY_CARD = false;
  public static final boolean HAS_TICKETING = true;
  public static final boolean HAS_CARD_AS_BARCODE = false;
  public static final boolean HIDE_THEATER_NAME_IN_EVENT = false;

  public static final boolean HAS_CAPPING = true;
  public static final boolean HAS_SCREENX_FILTER = false;
  public static final boolean HAS_DOLBY_CINEMA_FILTER = false;
  public static final boolean HAS_IMAX_FILTER = false;
  public static final boolean HAS_COSY_FILTER = false;
  public static final boolean HAS_LODGE_FILTER = false;
  public static final boolean HAS_AURORE_FILTER = false;

  public static final boolean HAS_US_FIDELITY = false;
  public static final boolean HAS_LOCALITY_SEARCH = false;
  public static final boolean HAS_FILTERS = true;
  public static final boolean HAS_LEAN_NAVIGATION = false;
  public static final String MEMBERSHIP_CARD_NAME = "";
  public static final String CONTACT_FID_EMAIL = "contact@loyalty.example";
  public static final String CUSTOM_EVENT_TAB_NAME = "";
  public static final String DEEPLINK_SCHEME = "cinemaapp";
  public static final String POLICY_URL = "";
  public static final String TARIFFS_URL = "http://www.cinema.example/tarifs/?app=1";

  public static final String APPS_FLYER_ID = "";

  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean HAS_FEVENT = Boolean.parseBoolean("false");
  public static final boolean HAS_FIDELITY = Boolean.parseBoolean("true");
  public static final boolean HAS_LARGE_LOGO = Boolean.parseBoolean("false");
  public static final boolean HAS_CONCESSION_IN_BOTTOM_BAR = Boolean.parseBoolean("false");
  public static final boolean HAS_TICKETS_IN_BOTTOM_BAR = Boolean.parseBoolean("true");
  public static final boolean HAS_EVENTS_IN_BOTTOM_BAR = Boolean.parseBoolean("true");
  public static final boolean HIDE_SOCIAL_MEDIA_SHARE = Boolean.parseBoolean("false");
  public static final boolean HAS_NEAR_ME_LOCALITY = Boolean.parseBoolean("false");


  public static final String DIDOMI_KEY = "YOUR_DIDOMI_NOTICE_ID";

  public static final String SENDER_ID = "";

}
