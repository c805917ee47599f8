/*
 * Central list of server endpoint URLs. A base address is taken from the system property
 * inongji.server.url, or a built-in default when it is unset. Every endpoint string is that base
 * plus a fixed path, and all of them are fixed when the interface is first initialized. Setting
 * the property after any constant has been read therefore changes nothing. Paths are grouped by
 * service prefix: general customer calls under /Iagricul, owner-side analysis under /IagriculBoss,
 * plus a file-upload handler and a static document path.
 */
package com.lorvirex.inongji.utils;

/**
 * 服务器接口地址
 */
public interface AddressConstants {

    /* 服务器地址可由系统属性 inongji.server.url 指定 */
    String SERVER_URL = System.getProperty("inongji.server.url", "https://203.0.113.10:809");
    String SERVER_IP = SERVER_URL.substring(0, SERVER_URL.lastIndexOf(':'));
    String LOGIN_URL = SERVER_URL + "/User/GetCustBossLogin";//登录
    String GET_PHONECODE_URL = SERVER_URL + "/User/GetCustBossCode";// 获得验证码
    String GET_ALL_FUWUSHANG = SERVER_URL + "/Iagricul/GetFullAll" ;//获取服务商列表
    String GET_FUWUSHANG_LIST = SERVER_URL + "/Iagricul/GetOrganCust";//获取服务商所有用户
    /**
     * Despite its name, this one sits under the /IagriculBoss prefix, unlike the plain list at the
     * line above.
     */
    String GET_FUWUSHANG_LIST_BOSS = SERVER_URL + "/IagriculBoss/GetBossCust";//获取用户详情
    String GET_All_Agricultural_Machine_INFO = SERVER_URL + "/Iagricul/GetAgriculturalMachineInfoAll";//获取某用户下所有农机信息列表
    String GET_ALL_Device_URL = SERVER_URL + "/Iagricul/GetZhongDuanAll";// 获取某一农机所有设备信息列表
    /**
     * Owner-side fault search; the customer-side counterpart further down uses SeachCustErrorAll
     * under the same /Iagricul prefix.
     */
    String GET_BOSS_MACHINE_ERROR = SERVER_URL + "/Iagricul/SeachBossErrorAll";// 获取某一农机设备故障信息
    String GET_F_BATCH_NO_BOSS = SERVER_URL + "/IagriculBoss/GetAgriculturalMachineInfo";//获取某一用户某一批次号的农机信息
    String GET_F_BATCH_NO_TERMINAL = SERVER_URL + "/Iagricul/GetZhongDuanInfo";//获取某一用户某一批次号的农机的终端信息
    String GET_ALL_ORANG = SERVER_URL + "/Iagricul/GetOrangAll";//获取机构用户-订单所有信息
    String GET_FEEDBACK_LIST = SERVER_URL + "/Iagricul/GetOpinionFeedback";//获取留言反馈列表
    String ADD_FEEDBACK = SERVER_URL + "/Iagricul/SetOpinionFeedback";//提交留言反馈
    String GET_REPAIRS = SERVER_URL + "/Iagricul/GetCustomerWarning";//获取报修列表
    String GET_REPAIR_DETAILS = SERVER_URL + "/Iagricul/GetCustWaringDetail";//获取报修详情
    String GET_PROBLEM_LIST = SERVER_URL + "/Iagricul/GetProblemList";//获取全部问题列表
    String GET_PROFILE_PHOTO = SERVER_URL + "/Iagricul/GetPhoto";//获取用户头像
    String UPLOAD_PROFILE_PHOTO = SERVER_URL + "/Iagricul/Photo";//上传用户头像
    /**
     * A handler at the server root rather than an /Iagricul action; ConnNetworkUtils.upLoadFiles
     * posts multipart files to URLs of this kind.
     */
    String UPLOAD_PHOTO = SERVER_URL + "/UpLoadFile.ashx";//上传照片、视频、音频
    String SAVE_AGRICUL_PHOTO = SERVER_URL + "/Iagricul/SaveAgriculPhoto";//一键报修-保存照片、视频、音频
    String GET_UPDATE = SERVER_URL + "/Iagricul/GetVersion";//检查更新
    /**
     * Points to one fixed document file on the server rather than an API action, so it suits a
     * plain GET download.
     */
    String GET_INSTRUCTIONS = SERVER_URL + "/WordFile/4LZ-5.0Zexplain.pdf";//下载说明书
    String GET_TERMINAL_MACHINE_ERROR = SERVER_URL + "/Iagricul/SeachCustErrorAll";//获取设备故障信息
    String GET_AGRICULTURAL_MACHINE_DETAIL = SERVER_URL + "/Iagricul/GetAgriculturalMachineInfoDetail"; // 设备农机详情
    String GET_MACHINE_AREA = SERVER_URL + "/Iagricul/GetProductNoWorkNow";//获取某一设备的作业面积等数据
    String ADD_ACCOUNT_BOOK = SERVER_URL + "/Iagricul/SetAccoutbook";//新增账簿
    String GET_ACCOUNT_BOOK = SERVER_URL + "/Iagricul/GetAccoutbook";//获取所有账簿信息
    String GET_ACCOUNT_TYPE = SERVER_URL + "/Iagricul/GetAccoutbookType";//获取账簿类型
    String UPDATE_ACCOUNT_BOOK = SERVER_URL + "/Iagricul/UpdateAccoutbook";//修改账簿信息
    String DELETE_ACCOUNT_BOOK = SERVER_URL + "/Iagricul/DelAccoutbook";//删除账簿信息

    //老板数据分析
    String GET_WARNING_TREND = SERVER_URL + "/IagriculBoss/WarningTypeTrend";//获取某用户故障数量趋势图
    /**
     * Owner analysis endpoints: all of this group share the /IagriculBoss prefix except
     * GET_BOSS_USER_NOW, which lives under /Iagricul.
     */
    String GET_WARNING_TYPE = SERVER_URL + "/IagriculBoss/WarningTyperatio";//获取用户故障类型占比数据
    String GET_TASK_ANALYSIS = SERVER_URL + "/IagriculBoss/TaskAnalysis";//获取用户任务分析数据
    String GET_TASK_CUMULATIVE = SERVER_URL + "/IagriculBoss/CumulativeTask";//获取用户累计作业区域数据
    String GET_YEAR_TASK_ALL = SERVER_URL + "/IagriculBoss/YearTaskAll";//获取全年作业概况数据
    String GET_YEAR_TASK_DETAIL = SERVER_URL + "/IagriculBoss/YearTaskDetail";//获取季度作业数据
    String GET_ALL_TYPE = SERVER_URL + "/IagriculBoss/GetQuestionInfoType";//获取月度故障数量及类型占比
    String GET_FAULE_TYPE = SERVER_URL + "/IagriculBoss/PartSolution";//老板获取当前设备排查流程
    String GET_WARNING_NUM = SERVER_URL + "/IagriculBoss/WarningTypeNum";//老板获取当前设备故障
    String GET_MACHINES_ATYPE = SERVER_URL + "/IagriculBoss/GetAType";//设备分析类型
    String GET_BOSS_USER_NOW = SERVER_URL + "/Iagricul/GetUserNow";//老板获取用户当前正在执行任务

    //历史轨迹
    String GET_HISTORICAL_TRACK = SERVER_URL + "/IagriculBoss/Historytrajectory";//获取农机历史轨迹
    //老板停车分析
    String GET_AGRIC_DETAIL = SERVER_URL + "/IagriculBoss/SeachADetail"; // 老板获取某一用户某一批次号的农机台数等信息

}
