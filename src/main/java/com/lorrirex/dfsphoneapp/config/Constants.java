/*
 * Holds the app's shared values: the function codes that BaseFunctionTask subclasses pass to their
 * base constructor, server result codes, preference and intent keys, request codes, paths and
 * module numbers. The server endpoint is read once, at class load, from the system property
 * dfs.server, written as host:port. If that property is absent or empty, the built-in host is used
 * with router port 8001 and file port 8004. If it is set, ROUTER_IP and ROUTER_PORT are its first
 * and second colon-separated parts and FILE_PORT reuses the router port, so host:9000 puts both
 * the upload and download services on port 9000. A value with no second part makes split(":")[1]
 * throw while the class initializes, so Constants then fails to load.
 */
package com.lorrirex.dfsphoneapp.config;

/**
 * 配置类(系统中出现的关键参数全放在这)
 */
public class Constants {

	/********************************************* 功能函数编号 **************************************************/
	public static final String FUNCTIONCODE_GET_TOKEN = "20011024";
	// 用户登录验证
	public static final String FUNCTIONCODE_USERVERIFY = "20011001";
	// 系统数据查询
	public static final String FUNCTIONCODE_SYSVALUEQUERY = "20011003";

	// 固定资产核查任务查询
	public static final String FUNCTIONCODE_QUERY_ASSET_MISSION = "20013601";
	// 固定资产核查任务详情查询
	public static final String FUNCTIONCODE_DOWNLOAD_ASSET_MISSION = "20013604";
	// 固定资产核查任务回传
	public static final String FUNCTIONCODE_UPLOAD_ASSET_MISSION = "20013603";
	
	// 轻客统计查询
	public static final String FUNCTIONCODE_DLR_QUERY = "20013516";
	public static final String FUNCTIONCODE_COLLECTION_HISTORY_QUERY = "20013517";
	public static final String FUNCTIONCODE_CUST_TEMP_INFO_QUERY = "20013518";
	public static final String FUNCTIONCODE_DEL_CUST_TEMP = "20013519";
	public static final String FUNCTIONCODE_INSERT_CUST_INFO = "20013514";
	public static final String FUNCTIONCODE_CAR_EXHIBITION_QUERY = "20013515";
	public static final String FUNCTIONCODE_CAR_BRAND_QUERY = "20013042";
	public static final String FUNCTIONCODE_CAR_SERIES_QUERY = "20013043";
	
	//车辆基础类型查询
	public static final String FUNCTIONCODE_GET_CAR_BASE_TYPE = "20013520";
	

	// 关闭app时注销消息队列
	public static final String FUNCTIONCODE_DELETE_MESSAGE = "20011023";
	public static final String FUNCTIONCODE_QUERY_MESSAGE = "20011022";

	// 查询仓位号
	public static final String FUNCTIONCODE_GETLOCATION = "20013504";
	// 修改库位
	public static final String FUNCTIONCODE_SETLOCATION = "20013505";
	
	public static final String FUNCTIONCODE_VEHICLERECEIPT = "20013501";  //接车接口2
	public static final String FUNCTIONCODE_VEHICLERECEIPTINFO = "20013502";//根据id获取接车
	public static final String FUNCTIONCODE_VEHICLERECEIPTUPDATE = "20013503";//修改检查项
	public static final String FUNCTIONCODE_VEHICLERECEIPDETAIL = "20013523";//接车工单详情

	// 出入库查询
    public static final String FUNCTIONCODE_PARTDATAQUERY = "20014514";
	public static final String FUNCTIONCODE_PARTNOQUERY = "20014513";
	public static final String FUNCTIONCODE_INSTOREDATAQUERY = "20014516";
	public static final String FUNCTIONCODE_INSTORENOQUERY = "20014515";
	public static final String FUNCTIONCODE_QUTSTOREVALIDATE = "20014512";
	public static final String FUNCTIONCODE_DEPTQUERY = "20014510";
    public static final String FUNCTIONCODE_DEPTEMPQUERY = "20014511";
	public static final String FUNCTIONCODE_INSTORERELNOQUERY = "20014503";
	public static final String FUNCTIONCODE_INSTORERELDATAQUERY = "20014504";

	public static final String FUNCTIONCODE_ONLINEPARTSINVENTORYLIST = "20014505";
	public static final String FUNCTIONCODE_DOWNLOADPARTSINVENTORYLIST = "20014506";
	public static final String FUNCTIONCODE_DOWNLOADINVENTORYPARTSLIST = "20014507";

	public static final String FUNCTIONCODE_WAREHOUSEPlACEQUERY="20014502";
	public static final String FUNCTIONCODE_UPDATEINVENTORYPARTSLIST = "20014519";
	public static final String FUNCTIONCODE_STOCK = "20014520";//提交箱单明细
	public static final String FUNCTIONCODE_OUTSTOREDATAADD = "20014521";
	
	public static final String FUNCTIONCODE_OUTSTOREDATAQUERY = "20014518";
	public static final String FUNCTIONCODE_OUTSTORENOQUERY = "20014517";
	public static final String FUNCTIONCODE_OUTSTORERELNOQUERY = "20014508";
	public static final String FUNCTIONCODE_OUTSTORERELDATAQUERY = "20014509";
	public static final String FUNCTIONCODE_OUTSTOREPARTHISTORY = "20014523";
	public static final String FUNCTIONCODE_OUTSTOREPARTMODIFY = "20014522";
	public static final String FUNCTIONCODE_WAREHOUSEQUERY="20014501";
	public static final String FUNCTIONCODE_WAREHOUSEPLACEQUERY="20014502";

	//查验券入账
	public static final String FUNCTIONCODE_RIGHTSCARD_VERIFICATION_USE = "20012196";
	//查验券入账详情查询
	public static final String FUNCTIONCODE_RIGHTSCARD_VERIFICATION_DETAIL = "20012197";
	// 核销记录查询
	public static final String FUNCTIONCODE_RIGHTSCARD_VERIFICATION_HISTORY = "20012211";
	// 验证码核销查询查询
	public static final String FUNCTIONCODE_RIGHTSCARD_VERIFICATION_CODE_CHECK = "20012212";

	/********************************************* XML参数名称 **************************************************/

	// 计算服务器XML参数常量
	public static final String SERVERCODE = "2001";
	public static final String AGENTID = "YOUR_AGENT_ID";
	public static final String APPVERSION = "正式版";
	public static final String APPID = "YOUR_APP_ID";
	public static final String SCHEMA = "YOUR_SCHEMA";

	/********************************************* SharedPreferences **************************************************/
	// 当前用户信息保存Key
	public static final String CURRENTUSER_NAME = "CURRENTUSER_NAME";
	public static final String CURRENTUSER_VIN = "CURRENTUSER_VIN";

	public static final String LAST_LOGIN_TIME = "lastlogintime";
	public static final String LAST_GETUPGRADE_TIME = "lastshowupgradedialogtime";

	/********************************************* 服务器连接常量 **************************************************/

	// 服务器地址设置: 系统属性 dfs.server ("host:port") 同时替换下面的主机和端口 8001、8004
	public static final String SERVER_SETTING = System.getProperty("dfs.server", "");
	// 连接路由器的IP
	public static final String ROUTER_IP = SERVER_SETTING.isEmpty() ? "app-server.example" : SERVER_SETTING.split(":")[0];
	// 连接路由器的端口
	public static final String ROUTER_PORT = SERVER_SETTING.isEmpty() ? "8001" : SERVER_SETTING.split(":")[1];
	// 文件服务的端口
	public static final String FILE_PORT = SERVER_SETTING.isEmpty() ? "8004" : ROUTER_PORT;
	// 上传文件的服务
	public static final String UPLOAD_FILESERVICE = "http://" + ROUTER_IP
			+ ":" + FILE_PORT + "/TransferService/";
	/**
	 * Built once at class load from ROUTER_IP and FILE_PORT.
	 */
	public static final String DOWNLOAD_FILESERVICE = "http://" + ROUTER_IP
			+ ":" + FILE_PORT + "/TransferService/Download";
	// 微服务器
	public static final String LYAPPSERVER_SERVICES = "/LYAPPServer/WSDLServices";
	// http://
	public static final String HTTP_HEAD = "http://";

	/** 服务器业务成功 */
	public static final String BUSINESSSUCCESS_CODE = "20010000";
	/** 服务器返回错误 */
	public static final String BUSINESSERROR_CODE = "20010999";
	/** 服务器未登录 */
	public static final String USERHAVENLOGIN_CODE = "20010001";
	/** 服务器失效 */
	public static final String FAILEUODATE_CODE = "20010002";
	/** 服务器认证失败 */
	public static final String AUTHERROR_CODE = "20010005";
	/** 参数错误或为空 */
	public static final String PARAMSERROR_CODE = "20010003";
	/** SQL语句执行错误 */
	public static final String SQLERROR_CODE = "20010004";
	/** 其它错误 */
	public static final String OTHERERROR_CODE = "20010998";
	/** 缓存超时 */
	public static final String EAP_CACHE_EXPIRE_CODE = "10080006";
	/** 重新获取信息失败 */
	public static final String REUPLOADERROR_CODE = "20010997";

	/** data保存路径 */
	public static final String SIGNANDCARD_PATH = "signandcardtemp";

	public static final String SIGNANDLISENCE = "signandlisence";
	/** 用来判断是否直接签名 */
	public static final String SIGNORCARD = "signorcard";
	/** 传递页面跳转模块类型 */
	public static final String MENUTYPE_SALE = "menutype_sale";
	public static final String MENUTYPE_AFTERSALE = "menutype_aftersale";
	/** 传递昵称或者电话咨询信息 */
	public static final String INTENTEXTRA_NAMETAG = "intentextra_nametag";
	public static final String INTENTEXTRA_NAMETAG2 = "intentextra_nametag2";

	public static final String IMPORTTEMPLATEFROMBOOK = "importtemplatefrombook";
	public static final String IMPORTTEMPLATEFROMESTIMATEBILL = "importtemplatefromestimatebill";
	public static final String ESTIMATEBILLDATA = "estimatebilldata";
	/**
	 * In decimal, 0x1001 is 4097 and 0x1002 below is 4098.
	 */
	public static final int ESTIMATEBILL_FINISH = 0x1001;
	public static final int ESTIMATEBILL_GOTOREMINEDFRAGMENT = 0x1002;
	/** 传递图片数组 */
	public static final String INTENT_IMAGEARRAY = "imagearray";
	/** 传递采集类型 */
	public static final String INTENT_UPLOADTYEP = "uploadtype";

	/** 传递更改件对话框需要显示为对照件还是更换件 */
	public static final String PART_DIALOG_CHANGE_PART = "partdialogchangepart";
	public static final String PART_DIALOG_NORMAL = "partdialognormal";
	/********************************************** 上传状态文字提示 ******************************************/
	public static final String ACTION_UPLOADIMAGERETRY = "uploadimageretry";
	public static final String STATE_UPLOADFINISH = "uploadfinish";
	public static final String STATE_UPLOADFAILED = "uploadfailed";

	// 数据库名称及版本
	public static final String DB_NAME = "dfsphoneapp_db";
	public static final int DB_VERSION = 2;

	// 头像模块编码
	public static final String HEAD_PORTRAIT_MODULE_CODE = "HEAD_PORTRAIT";
	public static final String SHARP = "#";
	public static final String PRECENT = "%";
	public static final String SEMICOLON = ";";
	public static final String COMMA = ",";
	public static final String SLASH = "/";
	/**
	 * ConfigManager uses this one value twice: as the name passed to getDir, which Android
	 * prefixes with "app_", and as the file name inside that directory, giving app_config/config.
	 */
	public static final String APP_CONFIG = "config";
	//更改快修
	public static final int BAD_PART_PHOTO = 0x2001;
	/**
	 * BAD_PART_PHOTO above and these two are 0x2001, 0x2002 and 0x2009, which are 8193, 8194 and
	 * 8201. With WAREHOUSE_WAREPLACE (8197) and WAREHOUSE_WAREPLACE_RETURN (8199) below, the five
	 * values are all different.
	 */
	public static final int BAD_REASON = 0x2002;
	public static final int LOCK_REASON = 0x2009;
	/**
	 * These are 0 and 1, the same values as FALSE_INT and TRUE_INT further down, so a bare int
	 * cannot tell which pair it came from.
	 */
	public static final int LISTVIEW_GETNEWDATA = 0;
	public static final int LISTVIEW_GETMOREDATA = 1;
	//出入库状态常量
	public static final int WAREHOUSE_WAREPLACE = 0x2005;
	public static final int WAREHOUSE_WAREPLACE_RETURN = 0x2007;

	// 消息类型
	public static final int MSG_TYPE_ESTIMATEBILL_GETIN = 1;
	/**
	 * MSG_TYPE_CHECK further down fills value 2 between this 1 and 3, and -1 marks an unknown
	 * type, so each message type value is distinct.
	 */
	public static final int MSG_TYPE_TRAN = 3;
	public static final int MSG_TYPE_UNKNOWN = -1;

	/**
	 * 格式化类型
	 */
	public static final int DATETIME_TYPE = 1;// 日期和时间
	/**
	 * The three format types run from 1 to 3, so 0, the default for an int, matches none of them.
	 */
	public static final int DATE_TYPE = 2;// 日期
	public static final int TIME_TYPE = 3;// 时间
	/**
	 * 网络交互返回的类型
	 */
	public static final int NETMUTUAL_TYPE_NETERROR = 0;// 网络错误
	/**
	 * The network result types run from 0 to 3. NETERROR is 0, the default for an int, so a field
	 * of this type that was never assigned reads as a network error.
	 */
	public static final int NETMUTUAL_TYPE_NETSUCCESS = 1;// 网络交流成功
	public static final int NETMUTUAL_TYPE_RETURNDATA = 2;// 返回数据
	public static final int NETMUTUAL_TYPE_GETDATAERROR = 3;// 获取数据错误

	/********************************************* MSG类型 **************************************************/    //消息类型

	public static final String MSG_CONTENT = "msg_content";
	public static final String MSG_TYPE = "msg_type";


	public static final int PAGE_SIZE = 20;//前台获取list条数
	public static final int BIG_PAGE_SIZE = 500;

	/**
	 * 进入界面来源标签,用作界面跳转判断
	 */
	public static final int FALSE_INT = 0;
	public static final int TRUE_INT = 1;

	/**
	 * Holds the same ":" as COLON further down.
	 */
	public static final String COLON_SEPARATER = ":";


	/********************************************* 文件路径Constants **************************************************/
	// 移动设备根目录路径
	public static String BEFORE_PATH = "file://";

	/**
	 * ROOT_PATH is not final, but CRASH_DIR, IMAGE_CACHE and RECORD_DIR copy its value when the
	 * class loads, for example DfsAndroid/Crash/. Assigning ROOT_PATH later does not change those
	 * three.
	 */
	public static String ROOT_PATH = "DfsAndroid";
	// 图片目录
	public static String IMAGE_PATH = "image";
	//保存头像路径
	public static String DLRINFO_PATH = "DlrInfoPath";

	//圈复检图片路径
	public static String ROUNDCHECKIMGTEMP_PATH = "RoundCheckImgTempPath";

	//旧件图片路径
	public static String OLDTHINGIMGTEMP_PATH = "OldThingImgTempPath";
	//快修图片路径
	public static String BADPARTIMGTEMP_PATH = "BadPartImgTempPath";


	/** APP异常日志目录 */
	public static final String CRASH_DIR = ROOT_PATH + "/Crash/";
	/** 图片缓存目录 */
	public static final String IMAGE_CACHE = ROOT_PATH + "/ImageCache";
	/** 消息语音目录 */
	public static final String RECORD_DIR = ROOT_PATH + "/Record";
	/******************************** 上传相关 **********************************/

	public static final String avatorName = "avatar_%1$s.jpg";

	/********************************************* 模块编号数组 **************************************************/
	public static final String[] SALE_ARRAY = {"1000", "1001", "1002", "1003",
			"1004", "1005", "1006", "1007", "1008", "1009"};
	/**
	 * SALE_ARRAY above holds the same ten codes as MENUID1000 to MENUID1009, and this array holds
	 * the seven codes MENUID2000 to MENUID2006. final fixes only the array reference, so elements
	 * can still be overwritten at run time.
	 */
	public static final String[] AFTERSALE_ARRAY = {"2000", "2001", "2002",
			"2003", "2004", "2005", "2006"};

	/********************************************* 模块编号 **************************************************/
	// 销售模块编号
	public static final String MENUID1000 = "1000";// 客户接待
	public static final String MENUID1001 = "1001";// 客户跟踪
	public static final String MENUID1002 = "1002";// 客户查询
	public static final String MENUID1003 = "1003";// 我的客户
	public static final String MENUID1004 = "1004";// 保有客户
	public static final String MENUID1005 = "1005";// DCS潜客
	public static final String MENUID1006 = "1006";// 展厅潜客
	public static final String MENUID1007 = "1007";// 公用客户
	public static final String MENUID1008 = "1008";// 续保客户
	public static final String MENUID1009 = "1009";// 预报信息
	// 售后模块编号
	public static final String MENUID2000 = "2000";// 预估工单
	public static final String MENUID2001 = "2001";// 预约接待
	public static final String MENUID2002 = "2002";// 保有客户
	public static final String MENUID2003 = "2003";// 二手车评估
	public static final String MENUID2004 = "2004";// 车辆出入库
	public static final String MENUID2005 = "2005";// 我要索赔
	/**
	 * MENUID2006 has no label but is the last element of AFTERSALE_ARRAY.
	 */
	public static final String MENUID2006 = "2006";

    /**
     * This value 2 sits between MSG_TYPE_ESTIMATEBILL_GETIN (1) and MSG_TYPE_TRAN (3), declared
     * above.
     */
    public static final int MSG_TYPE_CHECK = 2;

    /*******************************************自定义项常量*************************/
    public static final String CAR_BRAND_CODE_NISSAN = "1";
    /**
     * The CAR_BRAND_CODE_* set and the CAR_BRAND_CODE_NUM_* set below reuse the same digits with
     * different meanings. For example, "3" is CAR_BRAND_CODE_IMPORT here but
     * CAR_BRAND_CODE_NUM_OTHER there, so a code must be read against the set it came from.
     */
    public static final String CAR_BRAND_CODE_QICHEN = "2";
    public static final String CAR_BRAND_CODE_IMPORT = "3";

    /**
     * These display texts pair by name with the three CAR_BRAND_CODE_* codes above.
     */
    public static final String CAR_BRAND_CODE_NISSAN_CN = "东风日产";
    public static final String CAR_BRAND_CODE_QICHEN_CN = "启辰";
    public static final String CAR_BRAND_CODE_IMPORT_CN = "日系进口车";

    public static final String CAR_BRAND_CODE_NUM_NISSAN = "1";
    public static final String CAR_BRAND_CODE_NUM_QICHEN = "2";
    public static final String CAR_BRAND_CODE_NUM_OTHER = "3";
    public static final String CAR_BRAND_CODE_NUM_IMPORT = "4";
    public static final String CAR_BRAND_CODE_NUM_INFINITY = "5";

    /**
     * These display texts pair by name with the five CAR_BRAND_CODE_NUM_* codes above.
     */
    public static final String CAR_BRAND_CODE_NUM_NISSAN_CN = "东风日产-日产";
    public static final String CAR_BRAND_CODE_NUM_QICHEN_CN = "东风日产-启辰";
    public static final String CAR_BRAND_CODE_NUM_OTHER_CN = "其他品牌";
    public static final String CAR_BRAND_CODE_NUM_IMPORT_CN = "东风日产-进口尼桑";
    public static final String CAR_BRAND_CODE_NUM_INFINITY_CN = "英菲尼迪-国产";

    /**
     * "-1" lies outside both brand code sets, which use only positive digits.
     */
    public static final String CAR_BRAND_CODE_CHENFENG = "-1";

    /*******************************************查询条件常量*************************/
    public static final String ENTER = "\n";
    public static final String COLON = ":";
    public static final String DASH = "-";
    public static final String DUNHAO = "、";
    /**
     * Despite its name, this holds two dashes, not an empty string.
     */
    public static final String EMPTYSTRING = "--";

    /*******************************************签批签证常量*************************/
    //个人业绩
    public static final String ACHIEVEMENT_WEB_ADDR  = "https://web.example/DFSAPPWeb/Html/reportForm/index.html#sale";
    //审批签批业务
    public static final String CHECK_WEB_ADDR = "https://web.example/DFSAPPWeb/Html/toExamine/index.html#checkIndex";
}
