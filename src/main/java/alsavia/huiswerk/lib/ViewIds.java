/*
 * Holds integer view identifiers as public static final fields of a final class, so other code can
 * name a layout view by a field instead of a raw number. The class has no methods and no instance
 * state, so there is no call order to respect. Every field is a constant variable, so the Java
 * compiler copies its value into each class that reads it, and changing a number here only reaches
 * classes compiled afterwards. The fields fall into three blocks separated by blank lines, and
 * each block is listed by name rather than by value.
 */
package alsavia.huiswerk.lib;

/**
 * Contains constants for View IDs you define in layout XML files.
 */
public final class ViewIds {
	/**
	 * The first block is sorted by name, and value order is unrelated to that sort: action_bar is
	 * 2131296334 while the next field, action_bar_activity_content, is 2131296309. Where a field
	 * sits in the list gives no hint of its number, so a new name can go at its alphabetical spot
	 * without renumbering anything.
	 */
	public final static int action_bar = 2131296334;
	public final static int action_bar_activity_content = 2131296309;
	public final static int action_bar_container = 2131296333;
	public final static int action_bar_root = 2131296329;
	public final static int action_bar_spinner = 2131296308;
	public final static int action_bar_subtitle = 2131296316;
	public final static int action_bar_title = 2131296315;
	public final static int action_context_bar = 2131296335;
	public final static int action_menu_divider = 2131296311;
	public final static int action_menu_presenter = 2131296312;
	public final static int action_mode_bar = 2131296331;
	public final static int action_mode_bar_stub = 2131296330;
	public final static int action_mode_close_button = 2131296317;
	public final static int activity_chooser_view_content = 2131296318;
	/**
	 * Each field is final and initialised from a literal, so it is a constant expression. That
	 * lets any of these fields serve as a case label in a switch statement. If two fields used in
	 * the same switch ever held the same number, compilation would fail with a duplicate case
	 * label.
	 */
	public final static int always = 2131296298;
	public final static int beginning = 2131296303;
	public final static int book_now = 2131296279;
	public final static int bottom = 2131296677;
	public final static int buyButton = 2131296270;
	public final static int buy_now = 2131296278;
	public final static int buy_with = 2131296274;
	public final static int buy_with_google = 2131296277;
	public final static int cast_notification_id = 2131296256;
	public final static int checkbox = 2131296326;
	public final static int chkShowDone = 2131296588;
	public final static int classic = 2131296284;
	public final static int collapseActionView = 2131296300;
	public final static int countertext = 2131296598;
	public final static int decor_content_parent = 2131296332;
	public final static int default_activity_button = 2131296321;
	public final static int dialog = 2131296301;
	public final static int disableHome = 2131296295;
	public final static int donate_with = 2131296276;
	public final static int donate_with_google = 2131296280;
	public final static int drawer_menu = 2131296616;
	public final static int dropdown = 2131296302;
	public final static int edit_query = 2131296336;
	public final static int end = 2131296305;
	public final static int expand_activities_button = 2131296319;
	public final static int expanded_menu = 2131296325;
	public final static int fdLinearLayoutList = 2131296573;
	public final static int fotoframe = 2131296673;
	public final static int google_wallet_classic = 2131296281;
	public final static int google_wallet_grayscale = 2131296282;
	public final static int google_wallet_monochrome = 2131296283;
	public final static int grayscale = 2131296285;
	public final static int group = 2131296597;
	/**
	 * header1 and header2 are 2131296477 and 2131296480. The two values in between, 2131296478 and
	 * 2131296479, belong to applytotimetable and btnApply in the second block, so views declared
	 * next to each other by number can be split across blocks here.
	 */
	public final static int header1 = 2131296477;
	public final static int header2 = 2131296480;
	public final static int hint = 2131296614;
	public final static int holo_dark = 2131296264;
	public final static int holo_light = 2131296265;
	public final static int home = 2131296306;
	public final static int homeAsUp = 2131296292;
	public final static int hwindframe = 2131296675;
	public final static int hybrid = 2131296263;
	public final static int ibShowHide = 2131296590;
	public final static int icon = 2131296323;
	public final static int iconEmail = 2131296717;
	public final static int iconLeraar = 2131296712;
	public final static int iconTelefoon = 2131296715;
	public final static int ifRoom = 2131296297;
	public final static int image = 2131296320;
	public final static int kaartpro = 2131296656;
	public final static int kopweek = 2131296683;
	public final static int lblBegin = 2131296679;
	public final static int lblCijfer = 2131296403;
	public final static int lblDag = 2131296446;
	public final static int lblEinde = 2131296680;
	public final static int lblFactor = 2131296404;
	public final static int lblKleur = 2131296563;
	public final static int lblKort = 2131296561;
	public final static int lblNieuw = 2131296592;
	public final static int lblOpruimen = 2131296593;
	public final static int lblPrio = 2131296436;
	/**
	 * lblRoosterBegin (2131296432) and lblRoosterEinde (2131296434) alternate by value with
	 * btnRoosterBegin (2131296433) and btnRoosterEinde (2131296435) from the second block. Each
	 * label sits one below its button.
	 */
	public final static int lblRoosterBegin = 2131296432;
	public final static int lblRoosterEinde = 2131296434;
	public final static int lblSet = 2131296396;
	public final static int lblSpacer = 2131296365;
	public final static int lblToets = 2131296407;
	public final static int lblType = 2131296438;
	/**
	 * Java identifiers are case-sensitive, so lblbegin (2131296450) and lblBegin (2131296679) are
	 * separate fields with different numbers. Choosing the wrong casing still compiles but
	 * addresses another view. The same holds for lbleinde versus lblEinde and for rlrow versus
	 * rlRow.
	 */
	public final static int lblbegin = 2131296450;
	public final static int lblbottom = 2131296718;
	public final static int lbleinde = 2131296452;
	/**
	 * lblnotification (2131296425) and llnotification (2131296427) differ by two.
	 * checkNotification (2131296426) from the second block fills the gap, and btnDatumNotification
	 * and btnTijdNotification continue at 2131296428 and 2131296429.
	 */
	public final static int lblnotification = 2131296425;
	public final static int lbltop = 2131296710;
	public final static int leftbar = 2131296659;
	public final static int leraarframe = 2131296672;
	public final static int listMode = 2131296288;
	public final static int list_item = 2131296322;
	public final static int llBook = 2131296421;
	public final static int llBottom = 2131296591;
	public final static int llDatum = 2131296410;
	public final static int llEmail = 2131296716;
	public final static int llKleur = 2131296564;
	public final static int llKop = 2131296739;
	public final static int llLeraar = 2131296711;
	public final static int llNaame = 2131296709;
	public final static int llPhoto = 2131296417;
	public final static int llShowHide = 2131296589;
	public final static int llTelefoon = 2131296714;
	public final static int llTop = 2131296587;
	/**
	 * llToets is 2131296406, the value just after lblToets's 2131296407 minus one. Together with
	 * checkToets at 2131296408, the three form a run of consecutive values although they are
	 * declared in two different blocks.
	 */
	public final static int llToets = 2131296406;
	public final static int llnotification = 2131296427;
	public final static int logo_only = 2131296275;
	public final static int match_parent = 2131296272;
	public final static int middle = 2131296304;
	public final static int monochrome = 2131296286;
	public final static int never = 2131296296;
	public final static int none = 2131296257;
	public final static int normal = 2131296260;
	public final static int pijl = 2131296613;
	public final static int production = 2131296266;
	public final static int progress_circular = 2131296313;
	public final static int progress_horizontal = 2131296314;
	public final static int radio = 2131296328;
	public final static int relativeLayout01 = 2131296572;
	public final static int rellayout = 2131296702;
	public final static int rightbar = 2131296660;
	public final static int rlAverage = 2131296370;
	public final static int rlLeft = 2131296376;
	public final static int rlRight = 2131296377;
	public final static int rowicon = 2131296596;
	public final static int sandbox = 2131296268;
	public final static int satellite = 2131296261;
	public final static int search_badge = 2131296338;
	public final static int search_bar = 2131296337;
	public final static int search_button = 2131296339;
	public final static int search_close_btn = 2131296344;
	public final static int search_edit_frame = 2131296340;
	public final static int search_go_btn = 2131296346;
	public final static int search_mag_icon = 2131296341;
	public final static int search_plate = 2131296342;
	public final static int search_src_text = 2131296343;
	public final static int search_voice_btn = 2131296347;
	public final static int selectionDetails = 2131296271;
	public final static int sep = 2131296372;
	public final static int sep1 = 2131296713;
	public final static int sep2 = 2131296383;
	public final static int separator = 2131296610;
	public final static int separatorbottom = 2131296599;
	public final static int separatortop = 2131296595;
	public final static int sepframe2 = 2131296668;
	public final static int shortcut = 2131296327;
	public final static int showCustom = 2131296294;
	public final static int showHome = 2131296291;
	public final static int showTitle = 2131296293;
	public final static int slide = 2131296287;
	public final static int split_action_bar = 2131296310;
	public final static int strict_sandbox = 2131296269;
	public final static int submit_area = 2131296345;
	public final static int tabMode = 2131296289;
	public final static int terrain = 2131296262;
	public final static int test = 2131296267;
	public final static int textViewFilename = 2131296578;
	public final static int timeframe = 2131296665;
	public final static int title = 2131296324;
	public final static int up = 2131296307;
	public final static int useLogo = 2131296290;
	public final static int uurframe = 2131296664;
	public final static int vakframe = 2131296669;
	public final static int withText = 2131296299;
	public final static int wrap_content = 2131296273;

	/**
	 * The second block is also in name order, using character-code comparison. That is why
	 * LinearLayout01 comes before adView, since uppercase letters sort first. It is also why
	 * numbered names run 1, 10, 11, 12, 2 instead of counting upward.
	 */
	public final static int LinearLayout01 = 2131296612;
	public final static int adView = 2131296360;
	public final static int adjust_height = 2131296259;
	public final static int adjust_width = 2131296258;
	/**
	 * The eight ambilwarna_ fields take every value from 2131296348 to 2131296355, and hexval
	 * follows at 2131296356. They are listed alphabetically, so viewContainer, the lowest at
	 * 2131296348, appears near the end of the group.
	 */
	public final static int ambilwarna_cursor = 2131296351;
	public final static int ambilwarna_state = 2131296353;
	public final static int ambilwarna_target = 2131296352;
	public final static int ambilwarna_viewContainer = 2131296348;
	public final static int ambilwarna_viewHue = 2131296350;
	public final static int ambilwarna_viewSatBri = 2131296349;
	public final static int ambilwarna_warnaBaru = 2131296355;
	public final static int ambilwarna_warnaLama = 2131296354;
	public final static int applytotimetable = 2131296478;
	public final static int backgroundgray = 2131296719;
	public final static int backgroundtrans = 2131296721;
	public final static int backgroundwhite = 2131296720;
	public final static int begin = 2131296469;
	public final static int bookindicator = 2131296609;
	/**
	 * btn, img and txt with the same suffix occupy three consecutive values, and the next suffix
	 * starts three higher. For example, btn1, img1 and txt1 are 2131296620, 2131296621 and
	 * 2131296622, and btn2 is 2131296623. So btn(n) = 2131296620 + 3*(n-1); for n = 12 that gives
	 * 2131296653, which matches btn12.
	 */
	public final static int btn1 = 2131296620;
	public final static int btn10 = 2131296647;
	public final static int btn11 = 2131296650;
	public final static int btn12 = 2131296653;
	public final static int btn2 = 2131296623;
	public final static int btn3 = 2131296626;
	public final static int btn4 = 2131296629;
	public final static int btn5 = 2131296632;
	public final static int btn6 = 2131296635;
	public final static int btn7 = 2131296638;
	public final static int btn8 = 2131296641;
	public final static int btn9 = 2131296644;
	public final static int btnApply = 2131296479;
	public final static int btnBackup = 2131296361;
	public final static int btnBackupGDrive = 2131296362;
	/**
	 * The unnumbered btnBeginTijd (2131296451) is not part of the numbered series below. It
	 * alternates with lblbegin 2131296450, lbleinde 2131296452 and btnEindTijd 2131296453.
	 */
	public final static int btnBeginTijd = 2131296451;
	/**
	 * For each suffix n from 1 to 20, ll(n), tv(n), btnBeginTijd(n) and btnEindTijd(n) take four
	 * consecutive values, and each next n starts four higher. For example, row 1 is 2131296481 to
	 * 2131296484. So btnBeginTijd(n) = 2131296483 + 4*(n-1); for n = 10 that gives 2131296519,
	 * which matches btnBeginTijd10.
	 */
	public final static int btnBeginTijd1 = 2131296483;
	public final static int btnBeginTijd10 = 2131296519;
	public final static int btnBeginTijd11 = 2131296523;
	public final static int btnBeginTijd12 = 2131296527;
	public final static int btnBeginTijd13 = 2131296531;
	public final static int btnBeginTijd14 = 2131296535;
	public final static int btnBeginTijd15 = 2131296539;
	public final static int btnBeginTijd16 = 2131296543;
	public final static int btnBeginTijd17 = 2131296547;
	public final static int btnBeginTijd18 = 2131296551;
	public final static int btnBeginTijd19 = 2131296555;
	public final static int btnBeginTijd2 = 2131296487;
	public final static int btnBeginTijd20 = 2131296559;
	public final static int btnBeginTijd3 = 2131296491;
	public final static int btnBeginTijd4 = 2131296495;
	public final static int btnBeginTijd5 = 2131296499;
	public final static int btnBeginTijd6 = 2131296503;
	public final static int btnBeginTijd7 = 2131296507;
	public final static int btnBeginTijd8 = 2131296511;
	public final static int btnBeginTijd9 = 2131296515;
	public final static int btnBuy = 2131296657;
	public final static int btnCrash = 2131296707;
	public final static int btnDatum = 2131296402;
	public final static int btnDatumBegin = 2131296567;
	public final static int btnDatumEinde = 2131296571;
	public final static int btnDatumNotification = 2131296428;
	public final static int btnDeleteBook = 2131296424;
	public final static int btnDeletePicture = 2131296420;
	public final static int btnEditMark = 2131296409;
	public final static int btnEindTijd = 2131296453;
	/**
	 * btnEindTijd(n) is always btnBeginTijd(n) + 1 across all twenty suffixes. For example,
	 * btnEindTijd20 is 2131296560, one above btnBeginTijd20 at 2131296559.
	 */
	public final static int btnEindTijd1 = 2131296484;
	public final static int btnEindTijd10 = 2131296520;
	public final static int btnEindTijd11 = 2131296524;
	public final static int btnEindTijd12 = 2131296528;
	public final static int btnEindTijd13 = 2131296532;
	public final static int btnEindTijd14 = 2131296536;
	public final static int btnEindTijd15 = 2131296540;
	public final static int btnEindTijd16 = 2131296544;
	public final static int btnEindTijd17 = 2131296548;
	public final static int btnEindTijd18 = 2131296552;
	public final static int btnEindTijd19 = 2131296556;
	public final static int btnEindTijd2 = 2131296488;
	public final static int btnEindTijd20 = 2131296560;
	public final static int btnEindTijd3 = 2131296492;
	public final static int btnEindTijd4 = 2131296496;
	public final static int btnEindTijd5 = 2131296500;
	public final static int btnEindTijd6 = 2131296504;
	public final static int btnEindTijd7 = 2131296508;
	public final static int btnEindTijd8 = 2131296512;
	public final static int btnEindTijd9 = 2131296516;
	public final static int btnGoogle = 2131296706;
	public final static int btnKleur = 2131296565;
	public final static int btnNext = 2131296412;
	public final static int btnPrev = 2131296411;
	public final static int btnPrio = 2131296678;
	public final static int btnRestore = 2131296366;
	public final static int btnRestoreGDrive = 2131296367;
	public final static int btnRoosterBegin = 2131296433;
	public final static int btnRoosterEinde = 2131296435;
	public final static int btnSelectBook = 2131296422;
	public final static int btnSend = 2131296363;
	public final static int btnSendGDrive = 2131296364;
	public final static int btnShowBook = 2131296423;
	public final static int btnShowPicture = 2131296419;
	public final static int btnTakePicture = 2131296418;
	public final static int btnTijdNotification = 2131296429;
	public final static int checkNotification = 2131296426;
	public final static int checkToets = 2131296408;
	public final static int checkVakantie = 2131296443;
	public final static int chkTotEnMet = 2131296569;
	/**
	 * coldag1 to coldag7 take the seven consecutive values 2131296693 to 2131296699 in suffix
	 * order. Here a single-digit suffix keeps name order and value order the same.
	 */
	public final static int coldag1 = 2131296693;
	public final static int coldag2 = 2131296694;
	public final static int coldag3 = 2131296695;
	public final static int coldag4 = 2131296696;
	public final static int coldag5 = 2131296697;
	public final static int coldag6 = 2131296698;
	public final static int coldag7 = 2131296699;
	public final static int dag = 2131296475;
	public final static int dial = 2131296391;
	public final static int donebutton = 2131296604;
	public final static int drag_layer = 2131296618;
	public final static int drawer_layout = 2131296611;
	public final static int drawerimage = 2131296394;
	public final static int drawertext = 2131296395;
	public final static int einde = 2131296472;
	public final static int empty = 2131296374;
	public final static int fakebanner = 2131296359;
	public final static int fakelayout = 2131296358;
	public final static int fdEditTextFile = 2131296579;
	public final static int fdLinearLayoutCreate = 2131296577;
	public final static int fdLinearLayoutSelect = 2131296574;
	public final static int fdrowimage = 2131296582;
	public final static int fdrowtext = 2131296583;
	public final static int fdrowtextdate = 2131296584;
	public final static int fotoindicator = 2131296605;
	public final static int hexval = 2131296356;
	public final static int huiswerkindicator = 2131296676;
	public final static int imagehuiswerk = 2131296700;
	public final static int img1 = 2131296621;
	public final static int img10 = 2131296648;
	public final static int img11 = 2131296651;
	public final static int img12 = 2131296654;
	public final static int img2 = 2131296624;
	public final static int img3 = 2131296627;
	public final static int img4 = 2131296630;
	public final static int img5 = 2131296633;
	public final static int img6 = 2131296636;
	public final static int img7 = 2131296639;
	public final static int img8 = 2131296642;
	public final static int img9 = 2131296645;
	public final static int imgDone = 2131296731;
	public final static int imgToets = 2131296600;
	public final static int imgWidgetHuiswerk = 2131296734;
	public final static int imgWidgetToets = 2131296743;
	/**
	 * kopdag1 to kopdag7 run from 2131296684 to 2131296690. They sit right after kopweek
	 * (2131296683, first block), and are followed by scrollweek 2131296691, week 2131296692 and
	 * the coldag run.
	 */
	public final static int kopdag1 = 2131296684;
	public final static int kopdag2 = 2131296685;
	public final static int kopdag3 = 2131296686;
	public final static int kopdag4 = 2131296687;
	public final static int kopdag5 = 2131296688;
	public final static int kopdag6 = 2131296689;
	public final static int kopdag7 = 2131296690;
	public final static int lblAchteruit = 2131296464;
	public final static int lblAverage = 2131296371;
	public final static int lblDatum = 2131296401;
	public final static int lblDatumBegin = 2131296566;
	public final static int lblDatumEinde = 2131296570;
	public final static int lblEmail = 2131296460;
	public final static int lblFactorRequired = 2131296386;
	public final static int lblGeenHuiswerk = 2131296728;
	public final static int lblGradeRequired = 2131296385;
	public final static int lblHoofdstuk = 2131296413;
	public final static int lblLeraar = 2131296456;
	public final static int lblLokaal = 2131296454;
	public final static int lblNaam = 2131296430;
	public final static int lblName = 2131296381;
	public final static int lblOmschrijving = 2131296400;
	public final static int lblPagina = 2131296415;
	public final static int lblRequired = 2131296384;
	public final static int lblRoterend = 2131296444;
	public final static int lblTelefoon = 2131296458;
	public final static int lblTeller = 2131296730;
	public final static int lblTotEnMet = 2131296568;
	public final static int lblUur = 2131296448;
	public final static int lblVak = 2131296398;
	public final static int lblVakNaam = 2131296405;
	public final static int lblVakantie = 2131296442;
	public final static int lblVolgorde = 2131296440;
	public final static int lblVooruit = 2131296466;
	public final static int lblWidgetBegin = 2131296735;
	public final static int lblWidgetEinde = 2131296738;
	public final static int lblWidgetLokaal = 2131296737;
	public final static int lblWidgetTijd = 2131296742;
	public final static int lblWidgetUur = 2131296741;
	public final static int lblWidgetVak = 2131296736;
	public final static int left_drawer = 2131296615;
	public final static int lesuur = 2131296473;
	public final static int lesuurstart = 2131296666;
	public final static int lesuurstop = 2131296667;
	public final static int listBody = 2131296727;
	/**
	 * ll1 to ll20 are the first member of each four-value row described with btnBeginTijd. For
	 * instance, ll15 = 2131296481 + 4*14 = 2131296537.
	 */
	public final static int ll1 = 2131296481;
	public final static int ll10 = 2131296517;
	public final static int ll11 = 2131296521;
	public final static int ll12 = 2131296525;
	public final static int ll13 = 2131296529;
	public final static int ll14 = 2131296533;
	public final static int ll15 = 2131296537;
	public final static int ll16 = 2131296541;
	public final static int ll17 = 2131296545;
	public final static int ll18 = 2131296549;
	public final static int ll19 = 2131296553;
	public final static int ll2 = 2131296485;
	public final static int ll20 = 2131296557;
	public final static int ll3 = 2131296489;
	public final static int ll4 = 2131296493;
	public final static int ll5 = 2131296497;
	public final static int ll6 = 2131296501;
	public final static int ll7 = 2131296505;
	public final static int ll8 = 2131296509;
	public final static int ll9 = 2131296513;
	public final static int llBody = 2131296724;
	public final static int llHeader = 2131296726;
	public final static int llLine = 2131296602;
	public final static int llMain = 2131296594;
	public final static int llTitle = 2131296725;
	public final static int llborderdark = 2131296723;
	public final static int llborderlight = 2131296722;
	public final static int lldag = 2131296662;
	public final static int lokaal = 2131296471;
	public final static int mList = 2131296373;
	public final static int pager = 2131296617;
	public final static int path = 2131296580;
	public final static int prgBar = 2131296704;
	public final static int rGrid = 2131296467;
	public final static int rList = 2131296581;
	public final static int rlHeader = 2131296463;
	public final static int rlMain = 2131296369;
	public final static int rlRequired = 2131296382;
	public final static int rlRow = 2131296375;
	public final static int rlWidgetCel = 2131296733;
	public final static int rlWidgetCol = 2131296732;
	public final static int rlcel = 2131296468;
	public final static int rlkop = 2131296474;
	public final static int rlrow = 2131296663;
	public final static int roosterdatum = 2131296465;
	public final static int roostermaandseparator = 2131296601;
	public final static int roostermain = 2131296658;
	public final static int roosterweekmain = 2131296462;
	public final static int row = 2131296603;
	public final static int scrolldag = 2131296661;
	public final static int scrollweek = 2131296691;
	public final static int sms = 2131296392;
	public final static int spinnerTarget = 2131296708;
	public final static int spnDag = 2131296447;
	public final static int spnRoterend = 2131296445;
	public final static int spnSet = 2131296397;
	public final static int spnType = 2131296439;
	public final static int spnUur = 2131296449;
	public final static int spnVak = 2131296399;
	public final static int svMain = 2131296357;
	public final static int svUren = 2131296476;
	public final static int textViewFilename1 = 2131296575;
	public final static int textViewFilename2 = 2131296576;
	/**
	 * tv(n) is always ll(n) + 1. For example, tv7 is 2131296506 and ll7 is 2131296505.
	 */
	public final static int tv1 = 2131296482;
	public final static int tv10 = 2131296518;
	public final static int tv11 = 2131296522;
	public final static int tv12 = 2131296526;
	public final static int tv13 = 2131296530;
	public final static int tv14 = 2131296534;
	public final static int tv15 = 2131296538;
	public final static int tv16 = 2131296542;
	public final static int tv17 = 2131296546;
	public final static int tv18 = 2131296550;
	public final static int tv19 = 2131296554;
	public final static int tv2 = 2131296486;
	public final static int tv20 = 2131296558;
	public final static int tv3 = 2131296490;
	public final static int tv4 = 2131296494;
	public final static int tv5 = 2131296498;
	public final static int tv6 = 2131296502;
	public final static int tv7 = 2131296506;
	public final static int tv8 = 2131296510;
	public final static int tv9 = 2131296514;
	public final static int tvDefaultText = 2131296705;
	public final static int tvLeraar = 2131296674;
	public final static int tvLokaal = 2131296671;
	public final static int tvVak = 2131296670;
	/**
	 * txt(n) is btn(n) + 2 in the three-value stride, so txt9 is 2131296646 and btn9 is
	 * 2131296644.
	 */
	public final static int txt1 = 2131296622;
	public final static int txt10 = 2131296649;
	public final static int txt11 = 2131296652;
	public final static int txt12 = 2131296655;
	public final static int txt2 = 2131296625;
	public final static int txt3 = 2131296628;
	public final static int txt4 = 2131296631;
	public final static int txt5 = 2131296634;
	public final static int txt6 = 2131296637;
	public final static int txt7 = 2131296640;
	public final static int txt8 = 2131296643;
	public final static int txt9 = 2131296646;
	public final static int txtBegin = 2131296681;
	public final static int txtCijfer = 2131296389;
	public final static int txtCijfers = 2131296379;
	public final static int txtDatum = 2131296388;
	public final static int txtEinde = 2131296682;
	public final static int txtEmail = 2131296461;
	public final static int txtFactor = 2131296390;
	public final static int txtGemiddelde = 2131296380;
	public final static int txtHoofdstuk = 2131296414;
	public final static int txtKort = 2131296562;
	public final static int txtLeraar = 2131296457;
	public final static int txtLokaal = 2131296455;
	public final static int txtNaam = 2131296431;
	public final static int txtNot = 2131296607;
	public final static int txtNotification = 2131296608;
	public final static int txtOmschrijving = 2131296387;
	public final static int txtPagina = 2131296416;
	public final static int txtPrio = 2131296437;
	public final static int txtSync = 2131296368;
	public final static int txtTelefoon = 2131296459;
	public final static int txtTijd = 2131296606;
	public final static int txtUur = 2131296701;
	public final static int txtVak = 2131296378;
	public final static int txtVolgorde = 2131296441;
	public final static int vak = 2131296470;
	public final static int week = 2131296692;
	public final static int whatsapp = 2131296393;
	public final static int widgetIcon = 2131296729;
	public final static int widgetTitel = 2131296740;
	public final static int wv = 2131296585;
	public final static int wvFoto = 2131296586;
	public final static int wvSchoolUrl = 2131296703;

	/**
	 * The third block holds MainMenu plus fourteen action_ fields. The action_ values cover every
	 * number from 2131296744 to 2131296757 with none skipped, while MainMenu at 2131296619 lies
	 * well outside that range.
	 */
	public final static int MainMenu = 2131296619;
	public final static int action_calendar = 2131296744;
	public final static int action_cleanup = 2131296747;
	public final static int action_delete = 2131296750;
	/**
	 * Name order puts action_edit_delete (2131296752) before action_edit_save (2131296751), the
	 * reverse of their numbers. Code must compare against the field itself and never assume save
	 * sorts lower.
	 */
	public final static int action_edit_delete = 2131296752;
	public final static int action_edit_save = 2131296751;
	public final static int action_file_create = 2131296754;
	public final static int action_file_new = 2131296753;
	public final static int action_file_select = 2131296755;
	public final static int action_new = 2131296745;
	public final static int action_save = 2131296756;
	/**
	 * action_search (2131296757) is a different field and number from the search_ fields in the
	 * first block, which run from 2131296337 to 2131296347. A check against one will not match the
	 * others.
	 */
	public final static int action_search = 2131296757;
	public final static int action_share = 2131296749;
	public final static int action_showdone = 2131296748;
	public final static int action_tts = 2131296746;

}
