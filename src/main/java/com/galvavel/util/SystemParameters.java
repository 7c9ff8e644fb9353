/*
 * Holds process-wide constants and mutable static settings: server endpoint URLs, preference keys,
 * response header markers, and shared runtime state such as the last alert id and the refresh
 * rate. The URL fields are built by concatenation when the class is initialised. Because of that,
 * their declaration order matters, and later changes to DOMAIN_IP or DOMAIN_URL do not reach the
 * URLs already derived from them.
 */
package com.galvavel.util;

public class SystemParameters {
	// Headers
	 public static final String LOGIN_HEADER = "Success";
	 public static final String DATA_HEADER = "Data";
	 public static final String LOGOUT_HEADER = "Success";
	 public static final String GROUP_NAME_HEADER = "Items";
	
	// Preference names
	 public static final String PLAY_ALERT_SOUND_PREFERENCE = "playAlertSound";
	 /**
	  * These keys must match the literals AlertMessage reads ("userName", "passWord", and "imEi"
	  * via PREFS_IMEI), so change both together.
	  */
	 public static final String USER_NAME_EDIT_TEXT_PREFERENCE = "userName";
	 public static final String PIN_EDIT_TEXT_PREFERENCE = "passWord";
	 public static final String REFRESH_RATE_PREFERENCE = "refreshInterval";
	
	 //REGISTER URL 
	 public static String REGISTER_URL= "http://www.tickerhub.example/tickerhub/M/Registration.aspx?username=<unm>&password=<pwd>&fullname=<fnm>&mobile=<mob>";
	// URL's
	// DOMAIN URL
	 public static String DOMAIN_IP="www.tickerhub.example/TickerHub/M/";
	
	 public static String DOMAIN_URL = "http://"+DOMAIN_IP;
	 public static final String DOMAIN_URL1 = "http://www.tickerhub.example/TickerHub/M3/";
	 /**
	  * Query URLs end in "?" so callers append parameters directly, as AlertMessage does with its
	  * username, password and imei suffix.
	  */
	 public static String loginUrl = DOMAIN_URL + "Clientlogin.aspx?";
	 public static String logoutUrl = DOMAIN_URL + "Logout.aspx?";
	 public static String dataReceiverURL1 = DOMAIN_URL + "MviewInfo.aspx?";
	 public static String dataReceiverURL13 = DOMAIN_URL + "viewInfo.aspx?";

	 public static String symbolReceiverURL =DOMAIN_URL + "GetSymbols.aspx?";
	 public static String singleSymbolDataReceiverURL = DOMAIN_URL + "GetSymbolsPrice.aspx?";
	 
	 /**
	  * AlertMessage replaces the <un> and <lid> placeholders with the encoded user name and the
	  * alert id, then appends "&" and the credential suffix.
	  */
	 public static String purchaseAlertUrl = DOMAIN_URL + "Alerts/GetAlert.aspx?username=<un>&lastid=<lid>";
	 public static String lastAlertIdUrl = DOMAIN_URL + "Alerts/LastAlertID.aspx?";
	 public static String getAllAlertsUrl = DOMAIN_URL + "Alerts/GetAllAlerts.aspx?";
	 
	 /**
	  * Last alert id shown. 0 means none seen yet, and AlertMessage seeds it from the first reply
	  * instead of showing that alert.
	  */
	 public static int altid=0;
	 public static String updateLogin = DOMAIN_URL + "LoggedinEntry.aspx?";	 
	 public static int selectedChkBox =3 ;
	 
	 public static String newsReceiverURL = DOMAIN_URL + "GetNews.aspx";
	

	 public static final String SAVED_RATES_DATA_PREFERENCE = "savedratesdata";
	
	 public static int REFRESH_RATE = 1;
	 public static String CREDENTIALS = "";
	 public static String CURRENT_GROUP = "";
	 public static String Default_GROUP = "";
	
	
	 public static final String GET_ALERTID_URL=SystemParameters.DOMAIN_URL+"alerts/lastalertid.aspx?";
	 public static final String GET_LASTALERT_URL=SystemParameters.DOMAIN_URL+"alerts/getalertsms.aspx?";
	 public static final String GET_ALLALERT_URL=SystemParameters.DOMAIN_URL+"alerts/getallalertssms.aspx?";
	 /**
	  * These point at a fixed base and do not follow DOMAIN_URL.
	  */
	 public static final String DATA_RECEIVER_URL = "http://www.tickerhub.example/TickerHub/M3/MviewInfo.aspx?";
	 public static final String GROUP_NAME_RECEIVER_URL = "http://www.tickerhub.example/TickerHub/M3/GetSymbols.aspx?";
     public static final String shareurl="I AM USING TickerHub Watch. SERVICE NO.1 LIVE EQUITY MARKET PORTAL. DOWNLOAD ANDROID APP FROM " +
             "http://www.tickerhub.example/mobileapps/Android/TickerHubWatchNew.apk";
	
	 public static boolean playAlertSound = false;
	 
	 
	public static final String PREFS_ORDERARRAY ="orderarray";
	public static final String PREFS_BOOLCHKBOX = "boolchkbox";
	public static final String PREFS_CHKARRAY = "chkedarray";
	public static final String PREFS_CHKARRAYBOOL = "chkedarraybool";
	public static final String PREFS_CHKSELECTED = "prefChkSelected";
	public static final String PREFS_MODE = "prfmode";
	public static final String PREFS_ITEM1 = "Itemperpage1";
	public static final String PREFS_ITEM2 = "Itemperpage2";
	public static final String PREFS_DATA2G = "DataRef2g";
	public static final String PREFS_DATA3G = "DataRef3g";
	public static final String PREFS_SCREEN2G = "ScreenRef2g";
	public static final String PREFS_SCREEN3G = "ScreenRef3g";
	
	public static final String PREFS_IMEI = "imEi";
	public static final String PREFS_REMEMBERME = "rememberMe";
	
}
