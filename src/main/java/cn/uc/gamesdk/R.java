package cn.uc.gamesdk;

public final class R {
	public static final class attr {
	}

	public static final class color {
		public static final int AppBackgroundColor = 0x7f090003;
		public static final int BgColor = 0x7f090009;
		public static final int TextColorBlack = 0x7f090004;
		public static final int TextColorBlue = 0x7f090006;
		public static final int TextColorGray = 0x7f090007;
		public static final int TextColorRed = 0x7f090008;
		public static final int TextColorWhite = 0x7f090005;
		public static final int dialogbg = 0x7f090000;
		public static final int loginbg = 0x7f090002;
		public static final int transcolor = 0x7f090001;
	}

	public static final class drawable {
		public static final int bg_exit = 0x7f020000;
		public static final int bg_menu = 0x7f020001;
		public static final int bottom_btn1 = 0x7f020002;
		public static final int btn = 0x7f020003;
		public static final int btn_c = 0x7f020004;
		public static final int btn_cancel = 0x7f020005;
		public static final int btn_ok = 0x7f020006;
		public static final int dialog_btn_selector = 0x7f020007;
		public static final int ic_launcher = 0x7f020008;
		public static final int icon = 0x7f020009;
		public static final int icon3 = 0x7f02000a;
		public static final int icon4 = 0x7f02000b;
		public static final int iconwx = 0x7f02000c;
		public static final int info = 0x7f02000d;
		public static final int infoicon = 0x7f02000e;
		public static final int line = 0x7f02000f;
		public static final int line3 = 0x7f020010;
		public static final int logo = 0x7f020011;
		public static final int market_bg = 0x7f020012;
		public static final int qianbaihui = 0x7f020013;
		public static final int splash = 0x7f020014;
		public static final int start = 0x7f020015;
		public static final int title_bg = 0x7f020016;
		public static final int title_logo = 0x7f020017;
		public static final int uc_arrowbottom = 0x7f020018;
		public static final int uc_back_btn = 0x7f020019;
		public static final int uc_btnexitselector = 0x7f02001a;
		public static final int uc_btnnormal = 0x7f02001b;
		public static final int uc_btnselected = 0x7f02001c;
		public static final int uc_btnselector = 0x7f02001d;
		public static final int uc_charge_bg = 0x7f02001e;
		public static final int uc_charge_button = 0x7f02001f;
		public static final int uc_charge_button_green = 0x7f020020;
		public static final int uc_charge_button_selected = 0x7f020021;
		public static final int uc_charge_dotline = 0x7f020022;
		public static final int uc_charge_exit = 0x7f020023;
		public static final int uc_chargearea_bg = 0x7f020024;
		public static final int uc_chargebtnbg1 = 0x7f020025;
		public static final int uc_chargeitembg = 0x7f020026;
		public static final int uc_chargeitembgselected = 0x7f020027;
		public static final int uc_chargespinnerbg = 0x7f020028;
		public static final int uc_chargespinnerbglayer = 0x7f020029;
		public static final int uc_chargespinnerbgselected = 0x7f02002a;
		public static final int uc_chargespinnerbgselectedlayer = 0x7f02002b;
		public static final int uc_chargespinnerdropdownbg = 0x7f02002c;
		public static final int uc_chargetitle = 0x7f02002d;
		public static final int uc_delete = 0x7f02002e;
		public static final int uc_edittextchargeitemselector = 0x7f02002f;
		public static final int uc_edittextselector = 0x7f020030;
		public static final int uc_inputbg = 0x7f020031;
		public static final int uc_inputbgon = 0x7f020032;
		public static final int uc_loading1 = 0x7f020033;
		public static final int uc_loading2 = 0x7f020034;
		public static final int uc_loading3 = 0x7f020035;
		public static final int uc_loading4 = 0x7f020036;
		public static final int uc_loading5 = 0x7f020037;
		public static final int uc_loading6 = 0x7f020038;
		public static final int uc_loading7 = 0x7f020039;
		public static final int uc_loading8 = 0x7f02003a;
		public static final int uc_loading9 = 0x7f02003b;
		public static final int uc_login_bg = 0x7f02003c;
		public static final int uc_logo = 0x7f02003d;
		public static final int uc_more = 0x7f02003e;
		public static final int uc_notification = 0x7f02003f;
		public static final int uc_progressdialogbg = 0x7f020040;
		public static final int uc_progressdialogbgbtnpress = 0x7f020041;
		public static final int uc_progressdialogbtnbg = 0x7f020042;
		public static final int uc_spinnerchargeselector = 0x7f020043;
		public static final int uc_spinnerdown = 0x7f020044;
		public static final int uc_titleicon = 0x7f020045;
		public static final int translucent_background = 0x7f020046;
	}

	public static final class id {
		public static final int AlipayTitle = 0x7f08000b;
		public static final int AlipayTitleIcon = 0x7f08000c;
		public static final int AlipayTitleItemName = 0x7f08000d;
		public static final int ProductListView = 0x7f080012;
		public static final int PwdrLayout = 0x7f08003f;
		public static final int UcgameTitle = 0x7f08003c;
		public static final int UcgameTitleImage = 0x7f08004b;
		public static final int UserLayout = 0x7f08003d;
		public static final int agreementBtnLinearLayout = 0x7f08005a;
		public static final int agreementCheckBox = 0x7f080055;
		public static final int agreementDetailTextView = 0x7f080056;
		public static final int agreementLayout = 0x7f080057;
		public static final int agreementTextLinearLayout = 0x7f080058;
		public static final int btn1 = 0x7f080018;
		public static final int btn2 = 0x7f080019;
		public static final int btnContinueCharge = 0x7f08002e;
		public static final int btnLayout = 0x7f080045;
		public static final int btnReturn = 0x7f08002f;
		public static final int btn_back = 0x7f08000a;
		public static final int btn_cancel = 0x7f080010;
		public static final int btn_ok = 0x7f08000f;
		public static final int buttonAgree = 0x7f08005b;
		public static final int buttonBack1 = 0x7f080034;
		public static final int buttonCancel1 = 0x7f080032;
		public static final int buttonCharge = 0x7f080023;
		public static final int buttonDisagree = 0x7f08005c;
		public static final int buttonLogin = 0x7f080047;
		public static final int buttonRegister = 0x7f080046;
		public static final int buttonReturn = 0x7f080053;
		public static final int channelChargeListBtn = 0x7f080038;
		public static final int chargeChannelClickArea = 0x7f080037;
		public static final int chargeChannelRelativeLayout = 0x7f080024;
		public static final int chargeFailRelativeLayout = 0x7f08002a;
		public static final int chargeHistoryTextView = 0x7f08001d;
		public static final int chargeHistoryTextViewFail = 0x7f08002b;
		public static final int chargeMoreActionLayout = 0x7f08002d;
		public static final int chargeSuccessRelativeLayout = 0x7f080026;
		public static final int checkBoxAutoLogin = 0x7f080044;
		public static final int checkBoxRememberPwd = 0x7f080043;
		public static final int cmwaphintresulttext = 0x7f080027;
		public static final int delbtnevent = 0x7f080000;
		public static final int detailEditText = 0x7f080036;
		public static final int detailSpinner = 0x7f080022;
		public static final int detailTextView = 0x7f080035;
		public static final int et_price = 0x7f080008;
		public static final int exitGameBackground = 0x7f08000e;
		public static final int forgetPwdLayout = 0x7f080048;
		public static final int hinttext = 0x7f08004c;
		public static final int imageDelView1 = 0x7f08003a;
		public static final int imageView1 = 0x7f08004a;
		public static final int img1 = 0x7f080014;
		public static final int introtext = 0x7f080017;
		public static final int lLayoutCustomBuild = 0x7f080021;
		public static final int licenceLinearLayout = 0x7f080054;
		public static final int loadingimage = 0x7f08004d;
		public static final int ndlogin = 0x7f080011;
		public static final int nickEditText = 0x7f080050;
		public static final int nickLinearLayout = 0x7f08004f;
		public static final int pay_anci = 0x7f080002;
		public static final int pay_baocishu = 0x7f080005;
		public static final int pay_baozhangqi = 0x7f080006;
		public static final int pay_jiesuo = 0x7f080003;
		public static final int pay_kaifangjiage = 0x7f080009;
		public static final int pay_piliang = 0x7f080004;
		public static final int pay_shiyong = 0x7f080007;
		public static final int pwdEditText = 0x7f080052;
		public static final int pwdLinearLayout = 0x7f080051;
		public static final int qianbaihui = 0x7f080001;
		public static final int registerLayout = 0x7f08004e;
		public static final int registerOkLayout = 0x7f08005d;
		public static final int relativeViewTop = 0x7f08003b;
		public static final int renrenlogin = 0x7f080013;
		public static final int stateLayout = 0x7f080042;
		public static final int subtopnav1 = 0x7f080031;
		public static final int textTitle = 0x7f080033;
		public static final int textView1 = 0x7f080039;
		public static final int textView2 = 0x7f080040;
		public static final int textViewErrorDesc = 0x7f08002c;
		public static final int textViewGame = 0x7f08001f;
		public static final int textViewGameAmount = 0x7f080028;
		public static final int textViewGameChannel = 0x7f080029;
		public static final int textViewLostPWD = 0x7f080049;
		public static final int textViewUid = 0x7f08001e;
		public static final int titleRelativeLayout = 0x7f080020;
		public static final int titleicon = 0x7f080015;
		public static final int titletext = 0x7f080016;
		public static final int toCardChargeBtn = 0x7f080025;
		public static final int topnav = 0x7f080030;
		public static final int topnavlayout = 0x7f08001a;
		public static final int uclogin = 0x7f08005e;
		public static final int userLoginText = 0x7f08003e;
		public static final int userPwdText = 0x7f080041;
		public static final int userdetailLinearLayout = 0x7f08001c;
		public static final int userdetailRelativeLayout = 0x7f08001b;
		public static final int webViewAgreement = 0x7f080059;
		public static final int wyxlogin = 0x7f08005f;
	}

	public static final class raw {
		public static final int errors = 0x7f060000;
	}

	public static final class layout {
		public static final int account_management = 0x7f030000;
		public static final int alipay_title_320_480 = 0x7f030001;
		public static final int main = 0x7f030002;
		public static final int menu_dialog = 0x7f030003;
		public static final int ndmain = 0x7f030004;
		public static final int remote_service_binding = 0x7f030005;
		public static final int renrenmain = 0x7f030006;
		public static final int shrew_exit_dialog = 0x7f030007;
		public static final int splash = 0x7f030008;
		public static final int splash2 = 0x7f030009;
		public static final int uc_alertdialoglayout = 0x7f03000a;
		public static final int uc_charegechannellist = 0x7f03000b;
		public static final int uc_charge_cmwapitem = 0x7f03000c;
		public static final int uc_chargeitem = 0x7f03000d;
		public static final int uc_chargemenu = 0x7f03000e;
		public static final int uc_chargeresult = 0x7f03000f;
		public static final int uc_chargetitle = 0x7f030010;
		public static final int uc_detail_edittext = 0x7f030011;
		public static final int uc_detail_spinner = 0x7f030012;
		public static final int uc_detail_textview = 0x7f030013;
		public static final int uc_listview_chargechannel = 0x7f030014;
		public static final int uc_listview_username = 0x7f030015;
		public static final int uc_login = 0x7f030016;
		public static final int uc_progresslayout = 0x7f030017;
		public static final int uc_register = 0x7f030018;
		public static final int uc_spinner_dropdown_item = 0x7f030019;
		public static final int uc_spinner_item = 0x7f03001a;
		public static final int uclymain = 0x7f03001b;
		public static final int ucmain = 0x7f03001c;
		public static final int wyxmain = 0x7f03001d;
	}

	public static final class string {
		public static final int app_name = 0x7f070001;
		public static final int hello = 0x7f070000;
		public static final int loginemptyuseredittexthint = 0x7f070002;
		public static final int main_name = 0x7f070003;
		public static final int remote_call_failed = 0x7f070004;
		public static final int partnerHint = 0x7f070005;
		public static final int sellerHint = 0x7f070006;
		public static final int out_trade_noHint = 0x7f070007;
		public static final int subjectHint = 0x7f070008;
		public static final int bodyHint = 0x7f070009;
		public static final int total_feeHint = 0x7f07000a;
		public static final int notify_urlHint = 0x7f07000b;
		public static final int charsetHint = 0x7f07000c;
		public static final int signTypeHint = 0x7f07000d;

		public static final int confirm_install_hint = 0x7f07000e;
		public static final int confirm_install = 0x7f07000f;
		public static final int Ensure = 0x7f070010;
		public static final int Cancel = 0x7f070011;

		public static final int check_sign_failed = 0x7f070012;
	}

	public static final class style {
		public static final int AlipayBGCanvas320x480 = 0x7f0b0002;
		public static final int AlipayDealQueryContentText320x480 = 0x7f0b0009;
		public static final int AlipayEditText320x480 = 0x7f0b0011;
		public static final int AlipayInfoText320x480 = 0x7f0b0015;
		public static final int AlipayInputCanvas320x480 = 0x7f0b0003;
		public static final int AlipayInputContentText320x480 = 0x7f0b0008;
		public static final int AlipayInputEditText320x480 = 0x7f0b000f;
		public static final int AlipayInputLongNameText320x480 = 0x7f0b0006;
		public static final int AlipayListInfoCenterText320x480 = 0x7f0b000c;
		public static final int AlipayListInfoLineText320x480 = 0x7f0b000d;
		public static final int AlipayListInfoMoneyText320x480 = 0x7f0b000b;
		public static final int AlipayLoginPasswordInputEditText320x480 = 0x7f0b0010;
		public static final int AlipayMoneyInputEditText320x480 = 0x7f0b0012;
		public static final int AlipayMoneyUnit320x480 = 0x7f0b000e;
		public static final int AlipayNormalButtonStyle320x480 = 0x7f0b0013;
		public static final int AlipayNormalText320x480 = 0x7f0b000a;
		public static final int AlipayRadioButtonStyle320x480 = 0x7f0b0014;
		public static final int Bottom_Btn = 0x7f0b0016;
		public static final int InfoText320x480 = 0x7f0b0005;
		public static final int InputLongNameBeforeEditText320x480 = 0x7f0b0007;
		public static final int InputLongNameTextBeforeEdit320x480 = 0x7f0b0004;
		public static final int Theme_Translucent = 0x7f0b0001;
		public static final int qianbaihui = 0x7f0b0017;
		public static final int transparent = 0x7f0b0000;

	}

	public static final class xml {
		public static final int phonegap = 0x7f050000;
		public static final int plugins = 0x7f050001;
	}

	public static final class array {
		public static final int cmwap_selectvalue = 0x7f0a0001;
		public static final int cmwap_showvalue = 0x7f0a0000;
	}

	public static final class animator {
		public static final int uc_progressani = 0x7f040000;
	}
}
