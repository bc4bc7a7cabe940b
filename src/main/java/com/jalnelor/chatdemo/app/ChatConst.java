package com.jalnelor.chatdemo.app;

/**
 * 聊天模块的运行参数。
 * 登录（LoginActivity/LogoActivity 的 setSaveMsg）写入 host、companyId、uid、username、avatar、
 * databaseName、XMPP_HOSTOUT、XMPP_PORT；其余由聊天模块自己设置。
 */
public class ChatConst {

    /** OA 服务器地址（regUrl），聊天接口都以它开头 */
    public static String host = "";

    /** XMPP 服务器的连接地址：登录返回的 gimHost，没有时取 regUrl 的主机部分 */
    public static String XMPP_HOSTOUT = "";

    /** XMPP 端口：登录返回的 gimPort，没有时为 5222 */
    public static int XMPP_PORT = 5222;

    /**
     * XMPP 域名（service name），JID 为 uid@XMPP_HOST。
     * 为空时按 XMPP_HOSTOUT 连接，连上后取服务器报告的域名（见 MsfService）。
     */
    public static String XMPP_HOST = "";

    /** 部分地址（of_from、邀请、注册）在 uid 前加的前缀 */
    public static String specialid = "";

    /** 当前用户的聊天账号：companyId + uid，如 "1001pq5" */
    public static String uid = "";

    /** 公司号加 "pq"，如 "1001pq" */
    public static String companyId = "";

    /** 当前用户的用户名（显示名） */
    public static String username = "";

    /** 当前用户头像的完整地址，没有头像时为 "" */
    public static String avatar = "";

    /** 企业标识，随图片消息提交 */
    public static String eid = "";

    /** 文件根目录（以分隔符结尾，下有 CaChe、Download），BaseManager.initOpenHelper 设置 */
    public static String PATH = "";

    /** 收到的语音文件的保存目录，BaseManager.initOpenHelper 设置 */
    public static String voice_dir = "";

    /** 本地聊天数据库名 */
    public static String databaseName = "xoa";

    /** 文件地址的转换方式，即 SpecialUrlHelp.changeMyFileUrl 的 type：0 为 "/xs?" 形式 */
    public static int myflag = 0;

    /** 当前打开的聊天对象，ChatActivity 打开时设置，关闭时清空 */
    public static String nowIMTalkName = "";

    /** 流程详情页（接在 regUrl 之后） */
    public static String WorkFlowDetail2 = "/workflow/work/workformh5PreView?";

    /** 高德静态地图的 Web 服务 key */
    public static String AMAP_STATIC_MAP = "";
}
