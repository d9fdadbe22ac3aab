package com.taltanix.qianxun;

/**
 * Excerpt of the resource index class. This section holds the constant
 * declarations for the styleable, style and string resource groups.
 */
public final class R {

	public static final class styleable {
		public static final int[] ContactItemView = { 0x7f010000,
				0x7f010001 };
		public static final int ContactItemView_contactItemImage = 0;
		public static final int ContactItemView_contactItemName = 1;

		public static final int[] EaseChatExtendMenu = { 0x7f010002 };
		public static final int EaseChatExtendMenu_numColumns = 0;

		public static final int[] EaseChatMessageList = {
				0x7f010003,
				0x7f010004,
				0x7f010005, 0x7f010006, };
		public static final int EaseChatMessageList_msgListMyBubbleBackground = 0;
		public static final int EaseChatMessageList_msgListOtherBubbleBackground = 1;
		public static final int EaseChatMessageList_msgListShowUserAvatar = 2;
		public static final int EaseChatMessageList_msgListShowUserNick = 3;

		public static final int[] EaseContactList = {
				0x7f010007, 0x7f010008,
				0x7f010009, 0x7f01000a,
				0x7f01000b, };
		public static final int EaseContactList_ctsListPrimaryTextColor = 0;
		public static final int EaseContactList_ctsListPrimaryTextSize = 1;
		public static final int EaseContactList_ctsListShowSiderBar = 2;
		public static final int EaseContactList_ctsListInitialLetterBg = 3;
		public static final int EaseContactList_ctsListInitialLetterColor = 4;

		public static final int[] EaseConversationList = {
				0x7f01000c,
				0x7f01000d, 0x7f01000e,
				0x7f01000f, 0x7f010010,
				0x7f010011, };
		public static final int EaseConversationList_cvsListPrimaryTextColor = 0;
		public static final int EaseConversationList_cvsListSecondaryTextColor = 1;
		public static final int EaseConversationList_cvsListTimeTextColor = 2;
		public static final int EaseConversationList_cvsListPrimaryTextSize = 3;
		public static final int EaseConversationList_cvsListSecondaryTextSize = 4;
		public static final int EaseConversationList_cvsListTimeTextSize = 5;

		public static final int[] EaseEmojiconMenu = { 0x7f010012,
				0x7f010013 };
		public static final int EaseEmojiconMenu_bigEmojiconRows = 0;
		public static final int EaseEmojiconMenu_emojiconColumns = 1;

		public static final int[] EaseImageView = { 0x7f010014,
				0x7f010015, 0x7f010016,
				0x7f010017, 0x7f010018,
				0x7f010019 };
		public static final int EaseImageView_ease_border_color = 0;
		public static final int EaseImageView_ease_border_width = 1;
		public static final int EaseImageView_ease_press_alpha = 2;
		public static final int EaseImageView_ease_press_color = 3;
		public static final int EaseImageView_ease_radius = 4;
		public static final int EaseImageView_ease_shape_type = 5;

		public static final int[] EaseSwitchButton = { 0x7f01001a,
				0x7f01001b, 0x7f01001c };
		public static final int EaseSwitchButton_switchOpenImage = 0;
		public static final int EaseSwitchButton_switchCloseImage = 1;
		public static final int EaseSwitchButton_switchStatus = 2;

		public static final int[] EaseTitleBar = { 0x7f01001d,
				0x7f01001e, 0x7f01001f,
				0x7f010020, };
		public static final int EaseTitleBar_titleBarTitle = 0;
		public static final int EaseTitleBar_titleBarLeftImage = 1;
		public static final int EaseTitleBar_titleBarRightImage = 2;
		public static final int EaseTitleBar_titleBarBackground = 3;

		public static final int[] ListView = { 0x010100b2,
				0x01010129, 0x0101012a,
				0x0101022e,
				0x0101022f,
				0x010102c2,
				0x010102c3, };
		public static final int ListView_android_entries = 0;
		public static final int ListView_android_divider = 1;
		public static final int ListView_android_dividerHeight = 2;
		public static final int ListView_android_headerDividersEnabled = 3;
		public static final int ListView_android_footerDividersEnabled = 4;
		public static final int ListView_android_overScrollHeader = 5;
		public static final int ListView_android_overScrollFooter = 6;

		public static final int[] RPRecyclerView = { 0x010100c4,
				0x7f010021, 0x7f010022,
				0x7f010023, 0x7f010024, };
		public static final int RPRecyclerView_android_orientation = 0;
		public static final int RPRecyclerView_RPlayoutManager = 1;
		public static final int RPRecyclerView_RPspanCount = 2;
		public static final int RPRecyclerView_RPreverseLayout = 3;
		public static final int RPRecyclerView_RPstackFromEnd = 4;

		public static final int[] RPRoundCard = { 0x7f010025,
				0x7f010026, 0x7f010027, 0x7f010028, };
		public static final int RPRoundCard_RPCardBgImg = 0;
		public static final int RPRoundCard_RPCardBgColor = 1;
		public static final int RPRoundCard_RPCardRadius = 2;
		public static final int RPRoundCard_RPCardBgType = 3;

		public static final int[] StickyListHeadersListView = {
				0x0101007f, 0x010100d5,
				0x010100d6, 0x010100d7,
				0x010100d8, 0x010100d9,
				0x010100de, 0x010100e0,
				0x010100eb, 0x010100fb,
				0x010100fc,
				0x010100fd,
				0x010100fe, 0x01010100,
				0x01010101, 0x01010129,
				0x0101012a, 0x0101012b,
				0x01010226,
				0x010102c1,
				0x01010335,
				0x010103a5,
				0x7f010029, 0x7f01002a,
				0x7f01002b, };
		public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
		public static final int StickyListHeadersListView_android_padding = 1;
		public static final int StickyListHeadersListView_android_paddingLeft = 2;
		public static final int StickyListHeadersListView_android_paddingTop = 3;
		public static final int StickyListHeadersListView_android_paddingRight = 4;
		public static final int StickyListHeadersListView_android_paddingBottom = 5;
		public static final int StickyListHeadersListView_android_scrollbars = 6;
		public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
		public static final int StickyListHeadersListView_android_clipToPadding = 8;
		public static final int StickyListHeadersListView_android_listSelector = 9;
		public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
		public static final int StickyListHeadersListView_android_stackFromBottom = 11;
		public static final int StickyListHeadersListView_android_scrollingCache = 12;
		public static final int StickyListHeadersListView_android_cacheColorHint = 14;
		public static final int StickyListHeadersListView_android_transcriptMode = 13;
		public static final int StickyListHeadersListView_android_divider = 15;
		public static final int StickyListHeadersListView_android_dividerHeight = 16;
		public static final int StickyListHeadersListView_android_choiceMode = 17;
		public static final int StickyListHeadersListView_android_fastScrollEnabled = 18;
		public static final int StickyListHeadersListView_android_overScrollMode = 19;
		public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 20;
		public static final int StickyListHeadersListView_android_requiresFadingEdge = 21;
		public static final int StickyListHeadersListView_stickyListHeadersListViewStyle = 22;
		public static final int StickyListHeadersListView_hasStickyHeaders = 23;
		public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 24;

		public static final int[] SwipeLayout = { 0x7f01002c,
				0x7f01002d, 0x7f01002e,
				0x7f01002f, 0x7f010030,
				0x7f010031, 0x7f010032, };
		public static final int SwipeLayout_s_drag_edge = 0;
		public static final int SwipeLayout_leftEdgeSwipeOffset = 1;
		public static final int SwipeLayout_rightEdgeSwipeOffset = 2;
		public static final int SwipeLayout_topEdgeSwipeOffset = 3;
		public static final int SwipeLayout_bottomEdgeSwipeOffset = 4;
		public static final int SwipeLayout_s_show_mode = 5;
		public static final int SwipeLayout_clickToClose = 6;

		public static final int[] SwipeToLoadLayout = {
				0x7f010033, 0x7f010034,
				0x7f010035, 0x7f010036,
				0x7f010037, 0x7f010038,
				0x7f010039,
				0x7f01003a,
				0x7f01003b,
				0x7f01003c,
				0x7f01003d,
				0x7f01003e,
				0x7f01003f,
				0x7f010040,
				0x7f010041,
				0x7f010042,
				0x7f010043,
				0x7f010044, };
		public static final int SwipeToLoadLayout_refresh_enabled = 0;
		public static final int SwipeToLoadLayout_load_more_enabled = 1;
		public static final int SwipeToLoadLayout_swipe_style = 2;
		public static final int SwipeToLoadLayout_drag_ratio = 3;
		public static final int SwipeToLoadLayout_refresh_trigger_offset = 4;
		public static final int SwipeToLoadLayout_load_more_trigger_offset = 5;
		public static final int SwipeToLoadLayout_refresh_final_drag_offset = 6;
		public static final int SwipeToLoadLayout_load_more_final_drag_offset = 7;
		public static final int SwipeToLoadLayout_swiping_to_refresh_to_default_scrolling_duration = 8;
		public static final int SwipeToLoadLayout_release_to_refreshing_scrolling_duration = 9;
		public static final int SwipeToLoadLayout_refresh_complete_delay_duration = 10;
		public static final int SwipeToLoadLayout_refresh_complete_to_default_scrolling_duration = 11;
		public static final int SwipeToLoadLayout_default_to_refreshing_scrolling_duration = 12;
		public static final int SwipeToLoadLayout_swiping_to_load_more_to_default_scrolling_duration = 13;
		public static final int SwipeToLoadLayout_release_to_loading_more_scrolling_duration = 14;
		public static final int SwipeToLoadLayout_load_more_complete_delay_duration = 15;
		public static final int SwipeToLoadLayout_load_more_complete_to_default_scrolling_duration = 16;
		public static final int SwipeToLoadLayout_default_to_loading_more_scrolling_duration = 17;

		public static final int[] ZrcAbsListView = { 0x010100fb,
				0x010100fc, 0x010100fd,
				0x010100fe, 0x01010100,
				0x01010101, 0x0101012b,
				0x01010231, };
		public static final int ZrcAbsListView_android_listSelector = 0;
		public static final int ZrcAbsListView_android_drawSelectorOnTop = 1;
		public static final int ZrcAbsListView_android_stackFromBottom = 2;
		public static final int ZrcAbsListView_android_scrollingCache = 3;
		public static final int ZrcAbsListView_android_transcriptMode = 4;
		public static final int ZrcAbsListView_android_cacheColorHint = 5;
		public static final int ZrcAbsListView_android_choiceMode = 6;
		public static final int ZrcAbsListView_android_smoothScrollbar = 7;

		public static final int[] app = { 0x7f010045, 0x7f010046,
				0x7f010047, 0x7f010048, 0x7f010049,
				0x7f01004a, 0x7f01004b,
				0x7f01004c, 0x7f01004d,
				0x7f01004e, 0x7f01004f,
				0x7f010050, };
		public static final int app_RPmytitle = 0;
		public static final int app_RPleftImage = 1;
		public static final int app_RPrightImage = 2;
		public static final int app_RPrightText = 3;
		public static final int app_RPrightTextColor = 4;
		public static final int app_RPrightTextSize = 5;
		public static final int app_RPsubTitleText = 6;
		public static final int app_RPsubTitleTextColor = 7;
		public static final int app_RPsubTitleTextSize = 8;
		public static final int app_RPtitleTextColor = 9;
		public static final int app_RPtitleTextSize = 10;
		public static final int app_RPtitleBackground = 11;

		public static final int[] gridPasswordView = { 0x7f010051,
				0x7f010052, 0x7f010053, 0x7f010054,
				0x7f010055, 0x7f010056,
				0x7f010057, 0x7f010058, };
		public static final int gridPasswordView_gpvTextColor = 0;
		public static final int gridPasswordView_gpvTextSize = 1;
		public static final int gridPasswordView_gpvLineColor = 2;
		public static final int gridPasswordView_gpvGridColor = 3;
		public static final int gridPasswordView_gpvLineWidth = 4;
		public static final int gridPasswordView_gpvPasswordLength = 5;
		public static final int gridPasswordView_gpvPasswordTransformation = 6;
		public static final int gridPasswordView_gpvPasswordType = 7;

	}

	public static final class style {
		public static final int Anim_style2 = 0x7f0a0000;
		public static final int horizontal_slide = 0x7f0a0001;
		public static final int nornal_style = 0x7f0a0002;
		public static final int ActionSheetDialogAnimation = 0x7f0a0003;
		public static final int ActionSheetDialogStyle = 0x7f0a0004;
		public static final int AddBankCardTextViewStyle = 0x7f0a0005;
		public static final int AlertDialogStyle = 0x7f0a0006;
		public static final int AnimBottom = 0x7f0a0007;
		public static final int AnimFade = 0x7f0a0008;
		public static final int AnimFade2 = 0x7f0a0009;
		public static final int AnimHead = 0x7f0a000a;
		public static final int AnimTop = 0x7f0a000b;
		public static final int AnimTop2 = 0x7f0a000c;
		public static final int Anim_style = 0x7f0a000d;
		public static final int AppTheme = 0x7f0a000e;
		public static final int AvatarIconStyle = 0x7f0a000f;
		public static final int BindBankCardBottomStyle = 0x7f0a0010;
		public static final int BindBankCardEditTextStyle = 0x7f0a0011;
		public static final int BindBankCardHintStyle = 0x7f0a0012;
		public static final int BindBankCardRLayoutStyle = 0x7f0a0013;
		public static final int BindBankCardTextViewStyle = 0x7f0a0014;
		public static final int ChangeButtonStyle = 0x7f0a0015;
		public static final int ChangeLeftTextViewStyle = 0x7f0a0016;
		public static final int ChooseRecordStyle = 0x7f0a0017;
		public static final int CommonDialog = 0x7f0a0018;
		public static final int DialogButtonStyle = 0x7f0a0019;
		public static final int DialogClosedButtonStyle = 0x7f0a001a;
		public static final int DialogPayTypeRightArrow = 0x7f0a001b;
		public static final int DialogPayTypeStyle = 0x7f0a001c;
		public static final int DialogTitleStyle = 0x7f0a001d;
		public static final int DividerStyle = 0x7f0a001e;
		public static final int DividerStyleNoHead = 0x7f0a001f;
		public static final int EMDialogStyle = 0x7f0a0020;
		public static final int GridPasswordStyle = 0x7f0a0021;
		public static final int GridPasswordView = 0x7f0a0022;
		public static final int GridPasswordView_Divider = 0x7f0a0023;
		public static final int GridPasswordView_EditText = 0x7f0a0024;
		public static final int GridPasswordView_TextView = 0x7f0a0025;
		public static final int HeadScale = 0x7f0a0026;
		public static final int LoadingProgressStyle = 0x7f0a0027;
		public static final int MenuSectionHeader = 0x7f0a0028;
		public static final int MyAlertDialog = 0x7f0a0029;
		public static final int MyDialogStyle = 0x7f0a002a;
		public static final int MyDialogStyleBottom = 0x7f0a002b;
		public static final int MyDialogStyleTop = 0x7f0a002c;
		public static final int PayTypeIconStyle = 0x7f0a002d;
		public static final int PopupAnimation = 0x7f0a002e;
		public static final int PopupAnimation1 = 0x7f0a002f;
		public static final int ProgressHUD = 0x7f0a0030;
		public static final int ReceivedMoneyStyle = 0x7f0a0031;
		public static final int RecordReceivedCountStyle = 0x7f0a0032;
		public static final int RecordReceivedCountTextStyle = 0x7f0a0033;
		public static final int RedPacketCheckStyle = 0x7f0a0034;
		public static final int RedPacketGreetingStyle = 0x7f0a0035;
		public static final int RedPacketIconStyle = 0x7f0a0036;
		public static final int RedPacketSponsorIconStyle = 0x7f0a0037;
		public static final int RedPacketSponsorStyle = 0x7f0a0038;
		public static final int SendMoneyBottomTextStyle = 0x7f0a0039;
		public static final int SendMoneyButtonStyle = 0x7f0a003a;
		public static final int SendMoneyEditTextStyle = 0x7f0a003b;
		public static final int SendMoneyGreetingsStyle = 0x7f0a003c;
		public static final int SendMoneyGroupRuleTipsStyle = 0x7f0a003d;
		public static final int SendMoneyLeftTextViewStyle = 0x7f0a003e;
		public static final int SendMoneyRLayoutStyle = 0x7f0a003f;
		public static final int SendMoneyRightTextViewStyle = 0x7f0a0040;
		public static final int UserNameStyle = 0x7f0a0041;
		public static final int WechatDialogStyleBottom = 0x7f0a0042;
		public static final int YzhMoneyIconStyle = 0x7f0a0043;
		public static final int bottom_line_edit_text_style = 0x7f0a0044;
		public static final int chat_content_date_style = 0x7f0a0045;
		public static final int chat_text_date_style = 0x7f0a0046;
		public static final int chat_text_name_style = 0x7f0a0047;
		public static final int devide_line_eee = 0x7f0a0048;
		public static final int dialog_animation = 0x7f0a0049;
		public static final int dot_style = 0x7f0a004a;
	}

	public static final class string {
		public static final int Application_and_notify = 0x7f0800a2;
		public static final int Current_version = 0x7f0800a3;
		public static final int Empty_the_chat_record = 0x7f0800a4;
		public static final int Exit_the_group_chat = 0x7f0800a5;
		public static final int Group_chat = 0x7f0800a6;
		public static final int Group_chat_information = 0x7f0800a7;
		public static final int Group_chat_profile = 0x7f0800a8;
		public static final int Group_of_Lord = 0x7f0800a9;
		public static final int Hands_free = 0x7f0800aa;
		public static final int Introduction = 0x7f0800ab;
		public static final int Not_Set = 0x7f0800ac;
		public static final int Open_group_chat = 0x7f0800ad;
		public static final int Open_group_members_invited = 0x7f0800ae;
		public static final int Please_enter_a_username = 0x7f0800af;
		public static final int Select_the_contact = 0x7f0800b0;
		public static final int Shielding_of_the_message = 0x7f0800b1;
		public static final int The_new_group_chat = 0x7f0800b2;
		public static final int To_join_the_chat = 0x7f0800b3;
		public static final int Upload_the_log = 0x7f0800b4;
		public static final int Whether_the_public = 0x7f0800b5;
		public static final int Add_a_button_was_clicked = 0x7f080111;
		public static final int Add_a_friend = 0x7f080112;
		public static final int Add_group_members_fail = 0x7f080113;
		public static final int Agree_with_failure = 0x7f080114;
		public static final int Agreed_to_your_group_chat_application = 0x7f080115;
		public static final int Apply_to_the_group_of = 0x7f080116;
		public static final int Are_agree_with = 0x7f080117;
		public static final int Are_connected_to_each_other = 0x7f080118;
		public static final int Are_logged_out = 0x7f080119;
		public static final int Are_moving_to_blacklist = 0x7f08011a;
		public static final int Are_refuse_with = 0x7f0801ce;
		public static final int Are_removed = 0x7f08011b;
		public static final int Cant_chat_with_yourself = 0x7f08011c;
		public static final int Change_the_group_name = 0x7f08011d;
		public static final int Confirm_password_cannot_be_empty = 0x7f08011e;
		public static final int Connection_failure = 0x7f08011f;
		public static final int Delete_failed = 0x7f080120;
		public static final int Delete_the_contact = 0x7f080121;
		public static final int Did_not_download = 0x7f080122;
		public static final int Dissolve_group_chat_tofail = 0x7f080123;
		public static final int Download_the_pictures = 0x7f080124;
		public static final int Download_the_pictures_new = 0x7f080125;
		public static final int Exit_the_group_chat_failure = 0x7f080126;
		public static final int Failed_to_create_groups = 0x7f080127;
		public static final int Failed_to_download_file = 0x7f080128;
		public static final int Failed_to_get_group_chat_information = 0x7f080129;
		public static final int Failed_to_join_the_group_chat = 0x7f08012a;
		public static final int File_does_not_exist = 0x7f08012b;
		public static final int Group_name_cannot_be_empty = 0x7f08012c;
		public static final int Has_agreed_to = 0x7f08012d;
		public static final int Has_agreed_to_your_friend_request = 0x7f08012e;
		public static final int Has_been_cancelled = 0x7f08012f;
		public static final int Has_refused_to = 0x7f080130;
		public static final int Have_downloaded = 0x7f080131;
		public static final int In_the_call = 0x7f080132;
		public static final int Into_the_blacklist = 0x7f080133;
		public static final int Invite_you_to_join_a_group_chat = 0x7f080134;
		public static final int Is_download_voice_click_later = 0x7f080135;
		public static final int Is_landing = 0x7f080136;
		public static final int Is_moved_into_blacklist = 0x7f080137;
		public static final int Is_not_yet_connected_to_the_server = 0x7f080138;
		public static final int Is_sending_a_request = 0x7f080139;
		public static final int Is_the_registered = 0x7f08013a;
		public static final int Is_to_create_a_group_chat = 0x7f08013b;
		public static final int Is_unblock = 0x7f08013c;
		public static final int Join_the_group_chat = 0x7f08013d;
		public static final int Log_Upload_failed = 0x7f08013e;
		public static final int Log_uploaded_successfully = 0x7f08013f;
		public static final int Login_failed = 0x7f080140;
		public static final int Logoff_notification = 0x7f080141;
		public static final int Making_sure_your_location = 0x7f080142;
		public static final int Modify_the_group_name_successful = 0x7f080143;
		public static final int Move_into_blacklist_failure = 0x7f080144;
		public static final int Move_into_blacklist_success = 0x7f080145;
		public static final int Move_into_the_blacklist_new = 0x7f080146;
		public static final int Network_error = 0x7f080147;
		public static final int Open_the_equipment_failure = 0x7f080148;
		public static final int Password_cannot_be_empty = 0x7f080149;
		public static final int Recording_without_permission = 0x7f08014a;
		public static final int Refuse_with_failure = 0x7f0801cf;
		public static final int Refused = 0x7f08014b;
		public static final int Registered_successfully = 0x7f08014c;
		public static final int Registration_failed = 0x7f0801d0;
		public static final int Remove_the_notification = 0x7f08014d;
		public static final int Removed_from_the_failure = 0x7f08014e;
		public static final int Request_add_buddy_failure = 0x7f08014f;
		public static final int Request_to_add_you_as_a_friend = 0x7f080150;
		public static final int Request_to_join = 0x7f080151;
		public static final int Send_the_following_pictures = 0x7f080152;
		public static final int Send_voice_need_sdcard_support = 0x7f080153;
		public static final int Sync_Groups_From_Server = 0x7f080154;
		public static final int The_delete_button_is_clicked = 0x7f080155;
		public static final int The_file_is_not_greater_than_10_m = 0x7f080156;
		public static final int The_other_is_hang_up = 0x7f080157;
		public static final int The_other_is_not_online = 0x7f080158;
		public static final int The_other_is_on_the_phone = 0x7f080159;
		public static final int The_other_is_on_the_phone_please = 0x7f08015a;
		public static final int The_other_party_did_not_answer = 0x7f08015b;
		public static final int The_other_party_did_not_answer_new = 0x7f08015c;
		public static final int The_other_party_has_refused_to = 0x7f08015d;
		public static final int The_other_party_is_not_online = 0x7f08015e;
		public static final int The_other_party_refused_to_accept = 0x7f08015f;
		public static final int The_recording_time_is_too_short = 0x7f080160;
		public static final int The_video_to_start = 0x7f080161;
		public static final int This_user_is_already_your_friend = 0x7f080162;
		public static final int Two_input_password = 0x7f080163;
		public static final int User_already_exists = 0x7f080164;
        public static final int User_name_cannot_be_empty = 0x7f080165;
        public static final int Version_number_is_wrong = 0x7f080166;
        public static final int Video_footage = 0x7f080167;
        public static final int Whether_to_empty_all_chats = 0x7f080168;
        
      //更新部分提示语
        public static final int UMIgnore = 0x7f0801d5;
        public static final int UMNewVersion = 0x7f0801d6;
        public static final int UMTargetSize = 0x7f0801d8;
        public static final int UMToast_IsUpdating = 0x7f0801d9;
        public static final int UMUpdateCheck = 0x7f0801da;
        public static final int UMUpdateTitle = 0x7f0801de;
        public static final int UMUpdateSize = 0x7f0801dd;
        public static final int UMUpdateContent = 0x7f0801db;
        public static final int UMGprsCondition = 0x7f0801d4;
        public static final int UMNotNow = 0x7f0801d7;   
        public static final int UMBreak_Network = 0x7f0801d2;
        public static final int UMAppUpdate = 0x7f0801d1;   
        public static final int UMDialog_InstallAPK = 0x7f0801d3;
        public static final int UMUpdateNow = 0x7f0801dc;   
	}

}
