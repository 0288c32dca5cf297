/*
 * Holds the exact key strings used to read fields out of fetched data. Each entry is a
 * compile-time String constant, so code that implements this interface can use the names without
 * qualification. Lookups by these keys are case-sensitive. Many keys differ only in case or
 * underscores, so the constant name is not a reliable guide to the string it holds.
 */
package com.alrinia.src;

////////////////////////////////////////////////////////////////////////////////////
//All Tag names getting used while fetching data ///////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////
public interface StudentsConnectTagHolder {
	
	/**
	 * Interface fields are implicitly public static final. Renaming a constant leaves the key
	 * unchanged, but editing its string changes what every lookup matches.
	 */
	String ADDVIDEO = "addVideo";
	String ADMINMENU = "adminMenu";
	String ALBUM = "album";
	String ALBUMLIST = "albumList";
	String ALLOWINVITE = "allowInvite";
	String ANNOUNCEMENT = "announcement";
	String ANNOUNCEMENTLIST = "announcementList";
	/**
	 * AVAILABLE_SEATS and TOTAL_SEATS keep underscores in their values while most keys here are
	 * camelCase or run together, so copy the string exactly rather than inferring it from the
	 * name.
	 */
	String AVAILABLE_SEATS = "available_seats";
	String AVATAR = "avatar";
	String BODY = "body";
	String CANADMIN = "canAdmin";
	String CANAPPROVAL = "canApproval";
	String CANBAN = "canBan";
	String CANMEMBER = "canMember";
	String CANREMOVE = "canRemove";
	String CAPTION = "caption";
	String CATEGORY = "category";
	/**
	 * CATEGORYID, CAT_ID, CATEGORY_NAME and CAT_NAME are four separate keys ("categoryId",
	 * "cat_id", "category_name", "cat_name"). A lookup with one never finds a value stored under
	 * another.
	 */
	String CATEGORYID = "categoryId";
	String CATEGORY_NAME = "category_name";
	String CAT_ID = "cat_id";
	String CAT_NAME = "cat_name";
	String CHECKBOX = "checkbox";
	String COMMENT = "comment";
	String COMMENTALLOWED = "commentAllowed";
	String COMMENTCOUNT = "commentCount";
	String COMMENTS = "comments";
	String COMMENTTYPE = "commenttype";
	String COMMENT_ID = "comment_id";
	String COMMENT_TEXT = "comment_text";
	String CONDITION = "condition";
	/**
	 * The value here is "fieldcode", not "condition_field_code", and CONDITION_VALUE_TYPE below is
	 * "valuetype". Search by the string value, not the constant name, when tracing where a key is
	 * used.
	 */
	String CONDITION_FIELD_CODE = "fieldcode";
	String CONDITION_VALUE_TYPE = "valuetype";
	String CONFIRMED = "confirmed";
	String CONNECTION_ID = "connection_id";
	String CONNECT_FROM = "connect_from";
	String CONTENT = "content";
	String CONTENT_DATA = "content_data";
	String COUNT = "count";
	String COVER = "cover";
	String CREATEALBUM = "createAlbum";
	String CREATEANNOUNCEMENT = "createAnnouncement";
	String CREATEDISCUSSION = "createDiscussion";
	String CREATEEVENT = "createEvent";
	String CREATOR_AVATAR = "creator_avatar";
	String CREATOR_ID = "creator_id";
	String CREATOR_NAME = "creator_name";
	/**
	 * DATE, DATETIME and DATE_TIME map to "date", "datetime" and "date_time". They are three
	 * distinct keys.
	 */
	String DATE = "date";
	String DATETIME = "datetime";
	String DATE_TIME = "date_time";
	String DELETEALLOWED = "deleteAllowed";
	String DELETEEVENT = "deleteEvent";
	String DELETEGROUP = "deleteGroup";
	String DESCRIPTION = "description";
	String DISCUSSION = "discussion";
	String DISCUSSIONLIST ="discussionList";
	String DISCUSSIONS = "discussions";
	String DISLIKED = "disliked";
	String DISLIKES = "dislikes";
	String EDIT = "edit";
	String EDITALBUM = "editAlbum";
	String EDITAVATAR = "editAvatar";
	String EDITEVENT = "editEvent";
	String ENDDATE = "enddate";
	String EVENT = "event";
	String EVENTLIST = "eventList";
	String EVENTS = "events";
	String EVENT_DATA = "event_data";
	String FILEPERMISSION ="filePermission";
	String FILES = "files";
	String FRIENDNOTIFICATION = "friendNotification";
	String FRIENDS = "friends";
	/**
	 * FROMID ("fromid") and FROM_ID ("from_id") are different keys, so swapping one for the other
	 * silently returns nothing.
	 */
	String FROMID = "fromid";
	String FROM_ID ="from_id";
	String FROM_NAME = "from_name";
	String GLOBALNOTIFICATION = "globalNotification";
	String GROUP = "group";
	String GROUPID = "groupID";
	String GROUPS = "groups";
	String GROUP_DATA = "group_data";
	String GROUP_NAME = "group_name";
	String HITS = "hits";
	String ID = "id";
	String IGNOREEVENT = "ignoreEvent";
	String IMAGE_DATA = "image_data";
	String IMG = "img";
	String INVITATIONICON = "invitationicon";
	String INVITATIONMESSAGE = "invitationMessage";
	String INVITEFRIEND = "inviteFriend";
	String ISADMIN = "isAdmin";
	String ISCOMMUNITYADMIN = "isCommunityAdmin";
	/**
	 * "isfriend" is all lower case, while the neighbouring ISFRIENDREQBY and ISFRIENDREQTO use
	 * camelCase. ISINVITED and ISPROFILELIKE below are lower case too.
	 */
	String ISFRIEND = "isfriend";
	String ISFRIENDREQBY = "isFriendReqBy";
	String ISFRIENDREQTO = "isFriendReqTo";
	String ISINVITATION = "isInvitation";
	String ISINVITED ="isinvited";
	String ISLOCKED = "isLocked";
	String ISMAP = "isMap";
	String ISOPEN = "isOpen";
	String ISPRIVATE = "isPrivate";
	String ISPROFILELIKE = "isprofilelike";
	String ISWAITINGAPPROVAL = "isWaitingApproval";
	String JOINGROUP = "joinGroup";
	String LABEL = "label";
	/**
	 * LAT/LATITUDE and LONG/LONGITUDE are separate pairs of keys. USER_LAT and USER_LONG further
	 * down are yet another pair.
	 */
	String LAT = "lat";
	String LATITUDE = "latitude";
	String LEAVEGROUP = "leaveGroup";
	String LIKEALLOWED = "likeAllowed";
	String LIKECOUNT = "likeCount";
	String LIKED = "liked";
	String LIKES = "likes";
	String LIKETYPE = "liketype";
	String LOCATION = "location";
	/**
	 * A constant named LONG is legal because Java identifiers are case-sensitive and only
	 * lower-case long is reserved. Its value is the plain string "long".
	 */
	String LONG = "long";
	String LONGITUDE = "longitude";
	String MAP = "map";
	String MEMBERLIST = "memberList";
	String MEMBERS = "members";
	String MEMBERWAITING = "memberWaiting";
	String MENU = "menu";
	String MESSAGE =  "message";
	String MESSAGENOTIFICATION = "messageNotification";
	String MULTIPLESELECT = "multipleselect";
	String MYSTATUS = "myStatus";
	String NAME = "name";
	String NOTIF_TITLE=  "notif_title";
	String ONGOING = "ongoing";
	String ONLINE = "online";
	String OPTION = "option";
	String OPTIONS = "options";
	String OUTGOING = "outgoing";
	String PARENT = "parent";
	String PASSWORD = "password";
	String PERMISSION = "permission";
	String PERMISSIONS = "permissions";
	String PHOTOS = "photos";
	String POST_ON = "post_on";
	String PRIVACY = "privacy";
	String PROFILE = "profile";
	String PROFILE_VIDEO = "profile_video";
	String RADIO ="radio";
	String READ = "read";
	String REPORTGROUP = "reportGroup";
	String REQUIRED = "required";
	String SELECT = "select";
	String SELECTEDVALUE = "selectedValue";
	String SENDMAIL = "sendMail";
	String SHAREGROUP = "shareGroup";
	String SHARELINK = "shareLink";
	String SIZE = "size";
	String STARTDATE = "startdate";
	String STATUS = "status";
	String SUBJECT = "subject";
	String SUMMARY = "summary";
	/**
	 * The value is spelled "taged" and must stay that way for lookups to match.
	 */
	String TAGED ="taged";
	String TAGS ="tags";
	String TEXT = "text";
	String TEXTAREA = "textarea";
	String THUMB = "thumb";
	String TIME = "time";
	String TIMESTAMP = "timestamp";
	String TITLE = "title";
	String TITLETAG ="titletag";
	String TOPICS ="topics";
	String TOTALFRIENDS = "totalfriends";
	String TOTALPHOTOS = "totalphotos";
	String TOTALVIDEOS = "totalvideos";
	String TOTAL_SEATS = "total_seats";
	String TYPE = "type";
	String UNPUBLISHGROUP = "unpublishGroup";
	String UPLOADPHOTO = "uploadPhoto";
	String URL = "url";
	String USER = "user";
	/**
	 * USERID ("userid") and USER_ID ("user_id") are distinct keys, like FROMID and FROM_ID above.
	 */
	String USERID = "userid";
	String USER_AVATAR = "user_avatar";
	String USER_ID ="user_id";
	String USER_LAT = "user_lat";
	String USER_LONG = "user_long";
	String USER_NAME = "user_name";
	String USER_ONLINE = "user_online";
	String USER_PROFILE = "user_profile";
	String USER_STATUS = "user_status";
	String VALUE = "value";
	String VIDEO = "video";
	String VIDEOLIST = "videoList";
	String VIDEOS = "videos";
	String VIDEOTITLE = "videoTitle";
	String VIDEOURL = "videoUrl";
	String VIDEO_ICON = "video_icon";
	String VIDEO_PATH = "video_path";
	String VIEWCOUNT = "viewcount";
	String WALLLIST = "wallList";
	String WALLPERMISSION = "wallpermission";
	String WALLS = "walls";
	String YOURRESPONSE = "yourResponse";
	String YOUTUBE = "youtube";
}
