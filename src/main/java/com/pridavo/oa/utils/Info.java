/*
 * Holds the relative server paths the app requests as static fields, grouped by feature: files and
 * folders, workflow and documents, meetings, vehicles, office supplies, attendance, news, notices,
 * contacts, social posts and more. Most fields hold a path that starts with a slash and has no
 * scheme or host, so a base address must be joined in front before a request can be made. Final
 * fields are compile-time constants. The non-final ones are shared mutable state: a reassignment
 * anywhere is seen by every later reader in the process. A trailing question mark marks a path
 * that a caller extends with a query string.
 */
package com.pridavo.oa.utils;

/**
 * Every member is static and no constructor is declared, so the fields are read through the class
 * name; an instance adds nothing.
 */
public class Info {

    /**
     * The path ends in a question mark, so name=value pairs are appended straight after it with no
     * separator. For example, appending "id=5" gives "/newFileContent/getFilePubContent?id=5". The
     * field is not final, so its value is read at runtime and can be replaced for all later
     * readers.
     */
    public static String FILE_DETAIL                      = "/newFileContent/getFilePubContent?";


    //私有文件接口
    // 获取文件详情:
    public static final String FileGet = "/newFileContent/getContentById";
    /**
     * A final field with a literal value is a compile-time constant. The compiler copies the text
     * into every class that reads it, so after this path is edited each of those classes must be
     * rebuilt to pick up the new value.
     */
    public static final String FolderGet = "/newFilePub/getNewAllPrivateFile";
    //查询指定目录下的文件夹和文件   要关联文件夹权限的
    public static String FileSearchTwo = "/newFileContent/queryFile";
    /**
     * This path uses an upper-case "Ph" segment, while FileKnow below uses a lower-case "ph". URI
     * paths are case-sensitive, so the two segments are distinct and must be kept exactly as
     * written.
     */
    public static String FileSearchAll = "/newFileContent/Ph/serachAll";
    //文件新建:
    public static String FilePersonNew = "/newFileContent/saveContent";
    //查询有权限的所有顶级目录   查询该使用者有访问权限目录
    public static String FilePersonBox = "/newFilePri/getFileCheck";
    //更新文件
    public static String FileUpdate2 = "/newFileContent/updFilePubContent";
    //批量删除文件
    public static String NewFiledeleteUrl = "/newFileContent/batchDeleteConId";
    //WPS的文件下载地址：
    public static String DownSign = "/file/seal/公章.sel";


    //iPad 文件接口
    // 共享文件柜查询接口 /;
    public static String FileKnow = "/newFileContent/ph/querySortAndCon";
    // 共享文件柜建立接口 /;
    public static String FileKnowNew = "/newFilePub/getAndoridAllPrivateFile";
    public static String FileKnowOne = "/newFilePri/getPriFileSort";
    // 共享文件柜查询接口《文章》/;
    public static String FileKnowGetFile = "/newFileContent/getFileContentBySortId";
    // 共享文件夹查询接口 /;
    public static String FileKnowPubFile = "/newFilePub/getSortByParentId";
    // 共享查询 /;
    public static String FileKnowShareFile = "/newFilePri/getShareFileSort";

    //智能帮助中心接口
    //init
    public static final String AllWorkName         = "/flow/selAllType";
    //根据流程详情
    public static final String FLOW_SEL_ALL_TYPE="/flow/selOneToAllType";








    //流程
    // 保存流程
    public static String DocumentSave = "/document/saveDoc";
    // 获取流程发文类型
    public static String WorkFlowNewTwo = "/flow/flowAuthOrSearch";

    //公共接口
    // 组织架构 //

    public static String OrganizeMore = "/getCompanyAll";

    /**
     * Unlike the other paths, this one ends in a slash, so it acts as a folder prefix. A file name
     * is appended to it; for example, "/img/user/" + "a.png" gives "/img/user/a.png".
     */
    public static String icon = "/img/user/";

    public static String GETAPP = "/showMenu";
    public static String AllUserMsg = "/user/getUserAndDept";
    /**
     * Differs from AllUserMsg above both by root (no "/user" segment) and by the "Bai" suffix.
     * OrganizeBai and SearchUserMsgBai follow the same suffix pattern against their plain
     * counterparts.
     */
    public static String AllUserForIM = "/getUserAndDeptBai";
    public static final String NATIVE_PUSH_REGISTER = "/phonesToken/updateToken";


    //改版中
    ///获取下属信息
    public static String GetDeptOrgUser = "/department/getNewChDept";

    // 流程整改
    public static final String FLOW_ALL_TYPES			= "/document/getFlowDocument";
    // 办公用品--获取所有私有物品类型
    public static final String GET_ALL_OFFICE_LIST 		= "/officeSupplies/getOfficeTypeByNameList";
    // 领取办公用品管理员列表
    public static final String GET_OFFICE_DEPOSITOR_LIST= "/officeDepository/selAllDepository";
    // 查找我申请的领取办公用品
    public static final String	GET_OFFICETRANS_HISTORY		= "/officetransHistory/getMyHistroy";
    // 发起领用办公用品申请
    public static final String GET_APPLY_OFFICE 		= "/officetransHistory/insertObject";
    // 获取待审批的数据列表
    public static final String GET_TO_APPROVAL_OFFICE_LIST		= "/officetransHistory/selTranshistoryByState";
    // 获取全部领用的数据列表
    public static final String GET_ALL_APPROVAL_OFFICE_LIST		= "/officetransHistory/selTranshistoryByCond";
    // 审批领用
    public static final String TO_APPROVAL_OFFICE		= "/officetransHistory/upTransHistoryState";
    // 办公用品--获取部门库管列表
    public static final String GET_DEPOSTTORY_BY_DEPT		= "/officeDepository/getDeposttoryByDept";
    // 通过记录id查到记录中具体物品信息(点击查看详情)
    public static final String GET_OFFICE_HISTORY_DETAIL			= "/officetransHistory/getObjectById";
    // 得到申请人
    public static final String 	GET_PEO_BY_URL						= "/officetransHistory/selNewNowUsers2";

    // 获取可借用的会议列表 | 根据当前用户姓名可获取管理员可借用列表
    public static final String GET_MEETING_LIST = "/meeting/queryMeeting";
    // 获取会议详情
    public static final String GET_MEETING_DETAIL = "/meeting/queryMeetingById";
    // 获取会议室详情
    public static final String GET_MEETING_ROOM_INFO = "/meetingRoom/getAllMeetRoomInfo";
    // 获取车辆申请人
    public static final String GET_TO_APPLY1	= "/veHicle/getVeHicleStatus";
    /**
     * The comment above covers both GET_TO_APPLY fields, yet this one uses the "/veHicleUsage"
     * root rather than "/veHicle". The mixed-case "veHicle" must be kept, since path matching is
     * case-sensitive.
     */
    public static final String GET_TO_APPLY2	= "/veHicleUsage/addVeHicle";


    // 移动查岗查询自己的工资条
    public static final String GET_MY_SALARY = "/personBonusmsg/personQuery";



    // 工作流-数据管理-流程查询-已批查询-回退-选择步骤与用户
    public static final String FLOW_RUN_QUERY_FLOWRUN	= "/flowRun/queryFlowRun";
    // 获取规则列表
    public static final String FLOW_RULE_QUERY_FLOW_RULE= "/flowRule/queryFlowRule";
    // 查询一条规则
    public static final String FLOW_RULE_SELECT_FLOW_RULE		= "/flowRule/selectFlowRule";
    // 获取流程发文类型
    public static String WorkFlowNew = "/workflow/mobile/flowclassify/flowByAuth";
    // 获取流程（逐级授权）分类
    public static String WorkFlowNewFirst = "/workflow/flowclassify/flowByAuth";
    // 获取根节点的流程分类
    public static String WorkFlowNewOne = "/flow/getFristFlowType";
    // 获取流程详情
    public static String WorkAssignDetail = "/workflow/work/workformh5PreView?";
    /**
     * This is the WorkAssignDetail path with a "/street" segment in front, and it is the same text
     * as WorkFlowDetail2Ch further down. The fields are separate variables, so changing one leaves
     * the others unchanged.
     */
    public static String WorkAssignDetailCH = "/street/workflow/work/workformh5PreView?";

    // 获取接收公文数据
    public static String DocumentPublish = "/document/selWillDocSendOrReceive";
    // 获取我的公文数据
    public static String DocumentMine = "/document/selMyDocSendOrReceive";
    // 获取已发公文数据
    public static String DocumentYiFa = "/document/selOverDocSendOrReceive";
    // 获取发文文号
    public static String DocumentGetId = "/document/getRunName";
    // 获取公文分类的类型
    public static String DocumentType = "/code/GetDropDownBox";
    // 分类是公文分类
    public static String DocumentPub = "/document/sortFlow";
    // 获取公文详情
    public static String GetApi = "/document/selectDocById";
    /**
     * This field is final, unlike GetApi and the other document fields around it. Code that
     * assigns to it will not compile, while the non-final neighbours can be replaced at runtime.
     */
    public static final String DOCUMENT_SELECT_DOC_SELECTIVE = "/document/selectDocSelective";
    //公文流程地址PC
    public static String DocumentWeb1 = "/workflow/work/workform?";

    public static String getCustomInfo = "/cust/getCustomInfo";


    // 快捷登陆获取流程分类
    public static String WorkFlowAll = "/workflow/work/selectAll";
    // 获取分类流程列表
    public static String WorkFlowNotDone = "/workflow/work/selectWork";
    // 获取流程表单
    public static String WorkFlowDetail = "/workflow/work/workformh5?";
    /**
     * This field and getWorkFlowDetailCh on the next line hold the same text but are independent
     * variables. Assigning one at runtime does not touch the other, so a path change must update
     * both.
     */
    public static String WorkFlowDetailCh = "/street/workflow/work/workformh5?";
    public static String getWorkFlowDetailCh = "/street/workflow/work/workformh5?";
    // 查看流程主体
    public static String WorkFlowDetail2 = "/workflow/work/workformh5PreView?";
    // 上传附件
    public static String UpFileWork = "/workflow/work/workUpload";
    // 快捷发起流程
    public static String workFastAdd = "/workflow/work/workfastAdd";
    // 根据第一节点产生流程默认值
    public static String workCreateGuide = "/workflow/work/createGuide";
    // 完成流程
    public static String WorkFlowEnd = "/workflow/work/selectEndWord";
    // 工作流回退
    public static String WorkFlowBack = "/workflow/work/workBack";
    // 删除流程
    public static String workDelete = "/workflow/work/worDelete";


    // 单点登陆上传签名
    public static final String UploadWriteSign			= "/workflow/work/uploadErEbSignImg";

    // 登录模块
    public static String LoginUrl = "/login";
    public static String EditPsw = "/editPwd";
    /**
     * UpFile, UpLoad and UpFileWork are three different upload paths ("/upload",
     * "/flow/fileUpload" and "/workflow/work/workUpload"). Their names are close, so pick the
     * field by its path, not by its name.
     */
    public static String UpFile = "/upload";
    public static String UpFileCover = "/uploadCover";
    /**
     * Sits under "/login", the same root as LoginUrl. It is final while LoginUrl is not, so only
     * LoginUrl can be redirected at runtime.
     */
    public static final String Lang						= "/login/multilingual";

    // 获取json数据
    public static String UpLoad = "/flow/fileUpload";

    //公章查询
    public static String FileFolderCheck = "/file/getFileCheck";
    //创建文件夹
    public static String FileFolderNew = "/file/add";
    //创建文档
    public static String FileNew = "/file/saveContent";
    //文档更新
    public static String FileUpdate = "/file/updateContent";
    //验证是否可删除文件
    public static String IsDeleteFile = "/file/getFileAuthBySortId";
    //删除文件夹
    public static String FolderdeleteUrl = "/file/deletefileAndCon";
    //删除文件
    public static String FiledeleteUrl = "/file/batchDeleteConId";
    //文件目录
    public static String FileUrl = "/file/catalog";
    //会议申请模块
    public static String MeetingApply = "/meeting/queryMeeting";
    /**
     * MeetingApply on the line above holds the same path as GET_MEETING_LIST. The two are separate
     * fields, and only the non-final one can be reassigned.
     */
    public static String MeetingMine = "/meeting/getMyMeeting";
    public static String Email = "/email";
    /**
     * Email and Schedule are single-segment paths with no operation part, unlike most entries
     * here. WebUrl1 further down builds on the same "/schedule" root with "/query".
     */
    public static String Schedule = "/schedule";
    /**
     * News points at "newsManage" and NewsManager at "newsShow"; the field names do not follow the
     * wording of the paths, so choose by path.
     */
    public static String News = "/news/newsManage";
    public static String NewsManager = "/news/newsShow";
    public static String NewsNew = "/news/sendNews";
    public static String NewsDel = "/news/deleteNews";
    public static String NewsUpdate = "/news/updateNews";
    public static String NewsDetail = "/news/getOneById";
    /**
     * In the same way, Notice reaches "notifyManage" while NoticeManagerList reaches "notifyList".
     */
    public static String Notice = "/notice/notifyManage";
    public static String NoticeNew = "/notice/addNotify";
    public static String NoticeType = "";
    public static String NoticeDetail = "/notice/getOneById";
    public static String NoticeManagerList = "/notice/notifyList";
    public static String NoticeDel = "/notice/deleteById";
    public static String NoticeUpdate = "/notice/newUpdateNotify";
    /**
     * NoticeApprove uses "updateNotify" and NoticeUpdate uses "newUpdateNotify". Since the paths
     * differ only by the "new" prefix, swapping the two fields compiles but sends the request to
     * the other operation.
     */
    public static String NoticeApprove = "/notice/updateNotify";
    public static String FileBoxpubGet = "/newFilePub/queryPubSort";
    /**
     * The "pub" and "per" parts of FileBoxpubGet and FileBoxperGet line up with the "/newFilePub"
     * and "/newFilePri" roots respectively.
     */
    public static String FileBoxperGet = "/newFilePri/queryPriSort";
    public static String FileBoxNew = "/newFilePri/addPriSort";
    public static String TraceSendMsg = "/footprint/addFootPrint";
    public static String TraceQuery = "/footprint/getFootPrint";
    public static String TraceGetTime = "/footprint/getFootUpdateTime";
    /**
     * TraceUrl further down is this same path with "ByuId" added, in the form
     * "editUpdateTimeByuid". The two are easy to confuse, so check the full text before using
     * either.
     */
    public static String TraceSetTime = "/footprint/editUpdateTime";
    /**
     * The last segment is the same as RoleAdd's ("/userPriv/addUser"); only the first segment
     * tells the two requests apart.
     */
    public static String UserAdd = "/user/addUser";
    public static String UserDelete = "/user/deleteUser";
    public static String UserUpdate = "/user/editUser";
    public static String UserPswClear = "/user/clearPassword";
    /**
     * All six Daily fields spell out the "/diary" root in full, so moving that area to a new root
     * means editing each of them.
     */
    public static String DailyDetail = "/diary/getConByDiaId";
    public static String DailyMine = "/diary/getIndex";
    public static String DailyNew = "/diary/save";
    public static String DailyUpdate = "/diary/update";
    public static String DailyDel = "/diary/delete";
    public static String DailyOther = "/diary/getOther";
    //部门管理

    @SuppressWarnings("ContstantName")

    public static final String deptUrl = "/department/getChDeptfq";

    /**
     * These SuppressWarnings annotations only ask a checker to skip a naming warning for the next
     * field. The annotation is kept in source only, so it changes no value or behaviour at
     * runtime.
     */
    @SuppressWarnings("ContstantName")
    public static final String deptEditUrl = "/department/editDept";

    @SuppressWarnings("ContstantName")
    public static final String deptAdd = "/department/addDept";


    //日程接口
    public static String WebUrl1 = "/schedule/query";

    /**
     * The numbered WebUrl fields are told apart in code only by their number, so read the path to
     * know which page a field targets. WebUrl2, 3, 4, 6 and 7 are under "/sys".
     */
    public static String WebUrl2 = "/sys/interfaceSettings";

    public static String WebUrl3 = "/sys/statusBar";

    public static String WebUrl4 = "/sys/menuSetting";

    public static String WebUrl5 = "/common/systemCode";

    public static String WebUrl6 = "/sys/journal";

    public static String WebUrl7 = "/sys/sysInfo";

    /**
     * A single segment at the root, with no area prefix, unlike the neighbouring numbered paths.
     */
    public static String WebUrl8 = "/deleteDatePage";

    public static String WebUrl9 = "/file/setIndex";

    public static String WebUrl10 = "/netdiskSettings/netdisksetting";

    public static String WebUrl11 = "/controlpanel/index";

    /**
     * WebUrl12 and WebUrl13 share the "/hr/page" prefix and end in different Index pages.
     */
    public static String WebUrl12 = "/hr/page/hrIndex";

    //合同
    public static String WebUrl13 = "/hr/page/contractIndex";
    /**
     * This field sits under the contract comment above, but its path is under
     * "/eduSchoolBusiness", not "/hr".
     */
    public static String WebUrl14 = "/eduSchoolBusiness/noticeIndex";


    //部门管理

    @SuppressWarnings("ContstantName")

    public static final String getDept = "/department/AllDept";


    @SuppressWarnings("ContstantName")

    public static final String deptGetMsg = "/department/getDeptById";


    /**
     * "deletedept" is all lower case, while deptEditUrl and deptAdd use "editDept" and "addDept".
     * Keep each as written, since the server compares paths by exact case.
     */
    @SuppressWarnings("ContstantName")

    public static final String deptDet = "/department/deletedept";


    //权限管理

    @SuppressWarnings("ContstantName")
    public static String RoleList = "/getAllUserPriv";


    /**
     * This field is final while RoleList, RoleAdd, RoleUpdate and Roledelete around it are not. It
     * is the only one here fixed at compile time.
     */
    @SuppressWarnings("ContstantName")

    public static final String getPriv = "/userPriv/getAllPriv";


    /**
     * RoleAdd, RoleUpdate and Roledelete all sit under the "/userPriv" root, whereas RoleList
     * above uses the root-level "/getAllUserPriv".
     */
    @SuppressWarnings("ContstantName")
    public static String RoleAdd = "/userPriv/addUser";


    @SuppressWarnings("ContstantName")
    public static String RoleUpdate = "/userPriv/updateUser";


    @SuppressWarnings("ContstantName")
    public static String Roledelete = "/userPriv/deletePriv";


    //联系人

    @SuppressWarnings("ContstantName")

    public static final String ContactList = "/address/getColleagues";


    //董事长邮箱+提醒+消息+审批

    @SuppressWarnings("ContstantName")
    public static String TodayWidget = "/widget/getByUid";


    @SuppressWarnings("ContstantName")
    public static String TodayWidgetSave = "/widget/edit";


    /**
     * The only int field in the class; every other member is a String. Being final with a literal
     * value, it is copied as 99 into each class that reads it.
     */
    @SuppressWarnings("ContstantName")
    public static final int WidgetCode = 99;


    /**
     * Widget, TodayWidget and TodayWidgetSave share the "/widget" root and differ only in the
     * operation segment: "getMsg", "getByUid" and "edit".
     */
    @SuppressWarnings("ContstantName")
    public static String Widget = "/widget/getMsg";


    @SuppressWarnings("ContstantName")
    public static String Message = "/todoList/smsListByType";


    @SuppressWarnings("ContstantName")
    public static String MessageNodata = "/todoList/getUserFunctionByUserId";


    /**
     * Same path as the final field GET_MEETING_DETAIL. This copy is non-final, so a runtime change
     * to it does not reach readers of the other.
     */
    @SuppressWarnings("ContstantName")
    public static String MeetingDetail = "/meeting/queryMeetingById";


    @SuppressWarnings("ContstantName")
    public static String MeetingRoomDetail = "/meetingRoom/getMeetRoomBySid";


    @SuppressWarnings("ContstantName")
    public static String MeetingDelete = "/meeting/delMeetingById";


    @SuppressWarnings("ContstantName")
    public static String MeetingPro = "/meeting/updMeetStatusById";


    @SuppressWarnings("ContstantName")
    public static String MeetingSend = "/meeting/insertMeeting";


    @SuppressWarnings("ContstantName")
    public static String MeetingUpdate = "/meeting/updateMeetingById";


    /**
     * Same path as the final field GET_MEETING_ROOM_INFO, with the same split: only this copy can
     * be reassigned.
     */
    @SuppressWarnings("ContstantName")
    public static String MeetingRoomInfo = "/meetingRoom/getAllMeetRoomInfo";


    /**
     * MeetingRoomDetail and MeetingRoomDelete both end in "...MeetRoomBySid", so the same
     * identifier kind is passed to both.
     */
    @SuppressWarnings("ContstantName")
    public static String MeetingRoomDelete = "/meetingRoom/deleteMeetRoomBySid";


    @SuppressWarnings("ContstantName")
    public static String MeetingRoomEdit = "/meetingRoom/editMeetRoom";


    @SuppressWarnings("ContstantName")
    public static String MeetingRoomAdd = "/meetingRoom/addMeetRoom";


    /**
     * Same text as GET_SYS_PARA further down, which is described there as fetching all settings
     * parameters. Two fields name one path, and each must be edited on its own.
     */
    @SuppressWarnings("ContstantName")
    public static String MeetingGetManager = "/syspara/getUserName";


    @SuppressWarnings("ContstantName")
    public static String MeetingGetRoom = "/meetingRoom/getAllMeetRoom";


    /**
     * The five device fields share the "/Meetequipment" root, whose capital M differs from the
     * lower-case "/meeting" and "/meetingRoom" roots. The add and delete paths use the plural
     * "Equiets".
     */
    @SuppressWarnings("ContstantName")
    public static String MeetingGetRoomDevice = "/Meetequipment/getAllEquiet";


    @SuppressWarnings("ContstantName")
    public static String MeetingGetRoomDeviceADD = "/Meetequipment/addEquiets";


    @SuppressWarnings("ContstantName")
    public static String MeetingGetRoomDeviceDelete = "/Meetequipment/deleteEquiets";


    @SuppressWarnings("ContstantName")
    public static String MeetingGetRoomDeviceDetail = "/Meetequipment/getdetailEquiet";


    @SuppressWarnings("ContstantName")
    public static String MeetingGetRoomDeviceUpdate = "/Meetequipment/updateEquiet";


    @SuppressWarnings("ContstantName")
    public static String MeetingSignDetail = "/meeting/queryAttendConfirm";


    @SuppressWarnings("ContstantName")
    public static String MeetingSign = "/meeting/attendMeeting";


    /**
     * The three summary fields use the "/MeetSummary" root with a capital M, again distinct from
     * "/meeting" in exact-case matching.
     */
    @SuppressWarnings("ContstantName")
    public static String MeetingSummary = "/MeetSummary/getAllInfo";


    @SuppressWarnings("ContstantName")
    public static String MeetingSummaryDetail = "/MeetSummary/getMeetSummarydetail";


    @SuppressWarnings("ContstantName")
    public static String MeetingSummaryUpdate = "/MeetSummary/editMeetSummarydetail";


    /**
     * This field belongs with the footprint paths near the top rather than the meeting fields
     * around it; its path is under "/footprint".
     */
    @SuppressWarnings("ContstantName")
    public static String TraceUrl = "/footprint/editUpdateTimeByuid";

    //轨迹函数

    @SuppressWarnings("ContstantName")
    public static String TraceLocal = "/footprint/getTheDayFootPrint";

    //大事记

    @SuppressWarnings("ContstantName")

    public static final String BigEventList = "/timeLine/getPageTimelines";

    //大事件管理

    @SuppressWarnings("ContstantName")

    public static final String BigEventManagerList = "/timeLine/postPageTimelines";

    //大事记添加

    @SuppressWarnings("ContstantName")

    public static final String BigEventAdd = "/timeLine/addData";

    //大事记删除

    @SuppressWarnings("ContstantName")

    public static final String BigEventDelete = "/timeLine/deleteByUuid";

    //大事记更新

    @SuppressWarnings("ContstantName")

    public static final String BigEventupdate = "/timeLine/updateData";

    //大事记详情

    @SuppressWarnings("ContstantName")

    public static final String BigEventDetail = "/timeLine/getTimeLineByUuid";


    //新圈子

    @SuppressWarnings("ContstantName")
    public static final String	SNSCommList			= "/weChatComment/selectWeChatCommentByWID";

    /**
     * Replies go to the separate "/weChatCommentReply" root, while SNSCommList and SNSComm use
     * "/weChatComment"; the roots differ only by the "Reply" suffix.
     */
    @SuppressWarnings("ContstantName")
    public static final String	SNSCommRely			= "/weChatCommentReply/insertWeChatCommentReply";

    @SuppressWarnings("ContstantName")
    public static final String	SNSList				= "/weChat/selectWeChat";

    @SuppressWarnings("ContstantName")
    public static final String	SNSPrise			= "/weChat/updateWeChatByPrimaryKey";

    @SuppressWarnings("ContstantName")
    public static final String	SNSComm				= "/weChatComment/insertWeChatComment";

    @SuppressWarnings("ContstantName")
    public static final String	SNSNew				= "/weChat/insertWeChat";

    /**
     * The six FRIEND_ fields all share the "/imfriends" root; only the operation segment changes
     * between them.
     */
    @SuppressWarnings("ContstantName")
    public static final String	FRIEND_ADD			= "/imfriends/addFriend";

    // 获取好友请求列表
    @SuppressWarnings("ContstantName")
    public static final String	FRIEND_NO_AGREE		= "/imfriends/getWyzFriends";

    // 更新好友关系
    @SuppressWarnings("ContstantName")
    public static final String	FRIEND_AGREEE_OR_RESLUT		= "/imfriends/updatePass";

    @SuppressWarnings("ContstantName")
    public static final String	FRIEND_GET_INFOBYID			= "/imfriends/geImfriendsById";

    @SuppressWarnings("ContstantName")
    public static final String	FRIEND_LOGIN_NAME			= "/imfriends/getUserName";

    @SuppressWarnings("ContstantName")
    public static final String	FRIEND_LIST					= "/imfriends/getfriendsList";


    //人事管理

    @SuppressWarnings("ContstantName")

    public static final String InfoSearch = "/InformationDelivery/selectInfo";


    /**
     * Shares the "/InformationDelivery" root with InfoSearch. Its operation segment is
     * "updateinser", not a select like InfoSearch's "selectInfo", so go by the path when deciding
     * what a request to it does.
     */
    @SuppressWarnings("ContstantName")

    public static final String GetInfoDetail = "/InformationDelivery/updateinser";


    //政务信息

    @SuppressWarnings("ContstantName")

    public static String GetCompany = "/getCompanyAll";


    //新通地启功能

    @SuppressWarnings("ContstantName")

    public static final String GetEventType = "/code/getCode";

    //为无信息接口所用

    @SuppressWarnings("ContstantName")

    public static final String GetEventType2 = "/sys/getNotifyTypeList";

    //历程详情

    @SuppressWarnings("ContstantName")

    public static final String EventDetail = "/timeLineEvent/getEventDetailByUuid";

    //历程添加

    @SuppressWarnings("ContstantName")

    public static final String EventAdd = "/timeLineEvent/addEventInfor";

    //历程列表

    @SuppressWarnings("ContstantName")

    public static final String EventList = "/timeLineEvent/getEventList";

    //历程删除

    @SuppressWarnings("ContstantName")

    public static final String EventDelete = "/timeLineEvent/deleteEventByUuid";

    //历程更新

    @SuppressWarnings("ContstantName")

    public static final String EventUpdate = "/timeLineEvent/updateInfor";


    //便签

    @SuppressWarnings("ContstantName")

    public static final String NoteList = "/Notes/selectNotesPagination";

    /**
     * The four note fields use the capitalised "/Notes" root. The update and delete paths both end
     * in "ByPrimaryKey", so they take the same key.
     */
    @SuppressWarnings("ContstantName")

    public static final String NoteInsert = "/Notes/insertNotes";

    @SuppressWarnings("ContstantName")

    public static final String NoteUpdate = "/Notes/updateByPrimaryKey";

    @SuppressWarnings("ContstantName")

    public static final String NoteDelete = "/Notes/deleteByPrimaryKey";


    //投票

    @SuppressWarnings("ContstantName")

    public static final String Vote = "/vote/manage/addVoteTitle";

    /**
     * All four vote fields sit two levels deep under "/vote/manage", unlike most entries here,
     * which have a single root segment.
     */
    @SuppressWarnings("ContstantName")

    public static final String VotedList = "/vote/manage/searchVoteTitleList";

    @SuppressWarnings("ContstantName")

    public static final String VotednDetail = "/vote/manage/getChildVoteList";

    @SuppressWarnings("ContstantName")

    public static final String VotednNotList = "/vote/manage/getVoteTitleCount";


    //安全检查

    @SuppressWarnings("ContstantName")

    public static final String SafeAddAct = "/safaactivity/addActivity";

    /**
     * The inspection detail path uses the "/inspectionrecord" root, not the "/safaactivity" root
     * of SafeAddAct. The two safety fields therefore reach different server areas.
     */
    @SuppressWarnings("ContstantName")

    public static final String SafeDetail = "/inspectionrecord/getRecordsById";


    /**
     * Although it sits under the safety heading, this field uses the "/address" root like
     * ContactList, and fetches users by id.
     */
    @SuppressWarnings("ContstantName")

    public static final String GetContactGroupUsers = "/address/getUsersById";


    //大智移

    @SuppressWarnings("ContstantName")

    public static final String Aleavel = "/attendLeave/backlogAttendList";


    @SuppressWarnings("ContstantName")

    public static final String AttendCompanyStatis = "/attend/companyAttendance";


    @SuppressWarnings("ContstantName")

    public static final String AttendAddMineDetail = "/attend/seledAttend";


    @SuppressWarnings("ContstantName")

    public static final String AttendAddMine = "/attend/addAttend";


    @SuppressWarnings("ContstantName")

    public static final String BranchNew = "/hierarchical/setClassifyOrgByDeptId";


    /**
     * Out, Aleavel and Business all end in "backlogAttendList" and differ only in their root:
     * "/attendOut", "/attendLeave" and "/attendEvection".
     */
    @SuppressWarnings("ContstantName")

    public static final String Out = "/attendOut/backlogAttendList";


    @SuppressWarnings("ContstantName")

    public static final String OutAdd = "/attendOut/addAttendOut";


    @SuppressWarnings("ContstantName")

    public static final String OutList = "/attendOut/queryAllAttendOut";


    @SuppressWarnings("ContstantName")

    public static final String AttendMineStatis = "/attend/myAttendance";


    @SuppressWarnings("ContstantName")

    public static final String AttendMine = "/attend/normalCondition";


    @SuppressWarnings("ContstantName")

    public static final String AttendDetail = "/attendSet/queryAttendSetId";


    /**
     * Bussiness and Business differ by a single letter yet reach different operations
     * ("queryAllAttendEvection" and "backlogAttendList"). A misspelt reference still compiles and
     * quietly uses the other path.
     */
    @SuppressWarnings("ContstantName")

    public static final String Bussiness = "/attendEvection/queryAllAttendEvection";


    @SuppressWarnings("ContstantName")

    public static final String Business = "/attendEvection/backlogAttendList";


    @SuppressWarnings("ContstantName")

    public static final String Leave = "/attendLeave/queryAllAttendLeave";


    @SuppressWarnings("ContstantName")

    public static final String LeaveAdd = "/attendLeave/addAttendLeave";


    @SuppressWarnings("ContstantName")

    public static final String AttendUpdate = "/attendSet/updateAttendSet";


    @SuppressWarnings("ContstantName")

    public static final String BranchList = "/hierarchical/getAllClassifyOrg";


    @SuppressWarnings("ContstantName")

    public static final String AttendAdd = "/attendSet/newAttendSet";


    @SuppressWarnings("ContstantName")

    public static final String Attenddel = "/attendSet/delAttendSetbyId";


    /**
     * This is one of five fields under "/attendSet", along with AttendDetail, AttendUpdate,
     * AttendAdd and Attenddel. Each of them spells the root out in full.
     */
    @SuppressWarnings("ContstantName")

    public static final String AttendSet = "/attendSet/selsectAttendSet";


    @SuppressWarnings("ContstantName")

    public static final String BusinessAdd = "/attendEvection/addAttendEvection";


    /**
     * This is one of six fields under the "/attend" root, along with AttendCompanyStatis,
     * AttendAddMineDetail, AttendAddMine, AttendMineStatis and AttendMine.
     */
    @SuppressWarnings("ContstantName")

    public static final String AttendTop = "/attend/attendanceList";


    //申请退出组织

    @SuppressWarnings("ContstantName")

    public static final String exit = "/logOut";

    //单位管理
    @SuppressWarnings("ContstantName")

    public static String UnitUrl = "/sys/showUnitManage";


    //获取选人主界面

    @SuppressWarnings("ContstantName")

    public static String Organize = "/department/getChDept";

    /**
     * Unlike Organize above, which lives under "/department", this path sits at the root with a
     * "Bai" suffix.
     */
    @SuppressWarnings("ContstantName")
    public static String OrganizeBai = "/getChDeptBai";


    /**
     * OrganizeMoreNew and OrganizeMoreUpdate are under "/sys", while OrganizeMore near the top is
     * the root-level "/getCompanyAll", the same text as GetCompany.
     */
    @SuppressWarnings("ContstantName")

    public static String OrganizeMoreNew = "/sys/addOrgManage";
    //更新多单位

    @SuppressWarnings("ContstantName")

    public static String OrganizeMoreUpdate = "/sys/editOrgManage";

    //更新单位

    @SuppressWarnings("ContstantName")

    public static String UnitUpdate = "/sys/updateUnit";


    //通过部门id查询用户

    @SuppressWarnings("ContstantName")

    public static String GetDeptUser = "/user/getUserYDD";

    //获取通讯组通讯组请求
    @SuppressWarnings("ContstantName")

    public static final String GetContactGroup = "/addressGroup/selectAllAddressGroup";


    //人员查询

    @SuppressWarnings("ContstantName")

    public static String SearchUserMsg = "/user/getBySearch";


    //人员查询

    @SuppressWarnings("ContstantName")

    public static String SearchUserMsgBai = "/user/getBySearchBai";

    /**
     * Holds the same path as SearchUserMsgBai just above; the two fields can drift apart if only
     * one is changed.
     */
    @SuppressWarnings("ContstantName")

    public static String selectUser = "/user/getBySearchBai";

    @SuppressWarnings("ContstantName")

    public static String selectUserByOrg = "/user/getBySearchBaiOrgYDD";


    //选人根据id返回（单）

    @SuppressWarnings("ContstantName")

    public static String userIdUrl = "/user/findUserByuserId";

    /**
     * userUrl looks users up by "uid" and userIdUrl by "userId". The operation segments differ
     * only in that suffix, so the right key must be sent with each.
     */
    @SuppressWarnings("ContstantName")

    public static String userUrl = "/user/findUserByuid";

    /**
     * Differs from UserUpdate near the top ("/user/editUser") only in its last segment.
     */
    @SuppressWarnings("ContstantName")

    public static String updateMsg = "/user/edit";


    //获取未读数量

    @SuppressWarnings("ContstantName")

    public static String xGCount = "";


    @SuppressWarnings("ContstantName")

    public static String queryUserType = "/syspara/queryOrgScope";


    //待办公文

    @SuppressWarnings("ContstantName")

    public static String WorkFlowDetail2Ch = "/street/workflow/work/workformh5PreView?";


    //待阅文件

    public static final String ReadToAnyUpdate = "/ToBeReadController/updateFileIsRead";

    /**
     * The four ReadToAny fields share the "/ToBeReadController" root and are final, so each is
     * inlined into the classes that read it.
     */
    public static final String ReadToAnyDelete = "/ToBeReadController/deleteFileIsRead";

    public static final String ReadToAny = "/ToBeReadController/queryFileIsRead";

    public static final String ReadToAnyString = "/ToBeReadController/ReadFileIsRead";


    //云盘

    @SuppressWarnings("ContstantName")
    public static String DropBoxList = "/netdisk/rootNetdisk";
    /**
     * All seven DropBox fields sit under "/netdisk". They are non-final, so the whole group can be
     * redirected at runtime one field at a time.
     */
    @SuppressWarnings("ContstantName")
    public static String DropBoxOtherList = "/netdisk/queryNetdisk";
    @SuppressWarnings("ContstantName")
    public static String DropBoxCreateDoc = "/netdisk/mkDirectory";
    @SuppressWarnings("ContstantName")
    public static String DropBoxCreateFile = "/netdisk/uploadFile";
    @SuppressWarnings("ContstantName")
    public static String DropBoxDeleteDoc = "/netdisk/deleteFolder";
    @SuppressWarnings("ContstantName")
    public static String DropBoxDeleteFile = "/netdisk/deleteFile";
    @SuppressWarnings("ContstantName")
    public static String DropBoxLoadFile = "/netdisk/download";

    // 新增接口
    // 获取设置里面所有的参数
    public static String GET_SYS_PARA = "/syspara/getUserName";
    // 设置里面编辑系统参数
    public static String EDIT_SYS_PARA = "/syspara/editSysPara";
    // 获取审批列表——车管员获取操作人
    public static final String GET_VEHICLE_ADMIN_MANAGE_LIST	= "/veHicleUsage/GetOperator";
    // 获取部门审批通过列表
    public static final String GET_VEHICLE_DEPT_MANAGE_LIST		= "/veHicleUsage/deptApproval";
    // 同意车管员审批
    public static final String APPROVAL_VEHICLE_ADMIN			= "/veHicleUsage/editOperatorstatu";
    // 同意部门审批
    public static final String APPROVAL_VEHICLE_DEPT			= "/veHicleUsage/editDeptApproval";
    // 车辆操作
    public static final String EDIT_VEHICLE_OPERATE			= "/syspara/editOperator";
    // 获取总的车辆用途使用情况
    public static final String GET_VEHICLE_DETAIL				= "/veHicleUsage/getVehicleUsageDetail";
    // 获取车管员信息
    public static final String GET_OPERATOR					= "/syspara/getOperator";
    // 修改车辆用途使用情况
    public static final String MODIFY_VEHICLE_ADMIN			= "/veHicleUsage/editVehicleUsage";
    // 删除车辆用途使用情况
    public static final String DELETE_VEHICLE_ADMIN			= "/veHicleUsage/deleteVehicleUsage";
    //获取可借用车辆数量
    public static final String GET_ALL_VEHICLE_NUMS			= "/veHicle/getAllVeHicle";
    //获取saas公告
    public static final String GET_SAAS_NOTIFY					= "/saasNotify/getSaasUsage";
    // 获取所有车辆
    public static final String GET_ALL_VEHICLE					= "/veHicleUsage/selectAllVeHicle";
    //查询所有车辆详情--弹出框
    public static final String GET_VEHICLE_NUM						= "/veHicle/getDropDownBox";
    // 点击查看记录详情
    public static final String GET_DOWN_OBJECTS						= "/officetransHistory/getDownObjects";
    // 校验库存
    public static final String CHECK_KEEP_STOCK						= "/officetransHistory/getJingao";
}
