/*
 * Holds the service endpoint strings. Each is built once, when the class initializes, by joining
 * one of the private base addresses with a path. The endpoint fields are public, static and not
 * final, so an assignment anywhere changes them for every reader. Changing a base field later does
 * not rebuild the strings already derived from it.
 */
package ump.doctorlist.util;

public  class UrlComm {

    //基础网址
    private static String BaseUrl ="https://booking.clinicbooking.example:8088/";
    /**
     * These bases have no trailing slash, so the paths joined to them start with "/". BaseUrl ends
     * with "/", and its paths do not start with one.
     */
    private static String memberBaseUrl = "https://api.clinicbooking.example:27777";
    private static String memberCchemeBaseUrl = "https://api.clinicbooking.example:32000";
    private static String reimburseBaseUrl = "https://api.clinicbooking.example:12780";

    //注册
    public static  String register=BaseUrl+"services/app/user/register";
    //获取验证码
    public static  String smsCode=BaseUrl+"services/app/sms/smsCode/send";
    //登录
    public static  String login=BaseUrl+"services/app/user/login/byMail";
    //获取个人信息
    public static  String userinof=BaseUrl+"services/app/member/info";

    //修改密码
    public static  String updatePwd=BaseUrl+"services/app/user/updatePwd";
    //编辑用户信息
    public static  String editUserInfo=BaseUrl+"services/app/member/edit";
    //上传图片
    public static  String uplodImae="https://www.fileupload-host.example:8877/file/upload";

    /**
     * The two token endpoints sit on different bases and differ in the case of the path.
     */
    public static  String getToken= memberBaseUrl +"/token";
    public static  String getSchemeToken= memberCchemeBaseUrl +"/Token";
    public static  String getEcard= memberCchemeBaseUrl + "/api/ecard/get_ecard";
    public static  String downloadECard= memberCchemeBaseUrl + "/api/ecard/download_ecard";
    public static  String schemeCoverage= memberCchemeBaseUrl + "/api/ecard/get_scheme_coverage";

    public static  String schemeLogin= memberCchemeBaseUrl + "/api/ecard/login";
    public static  String doctorListDownload= memberCchemeBaseUrl + "/api/doctorlist/download";

    public static  String getHints= memberCchemeBaseUrl + "/api/ecard/get_hints";
    /**
     * The voucher endpoints use memberBaseUrl, while the ecard, hints and doctor-list endpoints
     * above use memberCchemeBaseUrl.
     */
    public static  String get_voucher_list= memberBaseUrl + "/api/voucher/get_voucher_list";
    public static  String get_voucher= memberBaseUrl + "/api/voucher/get_voucher";
    public static  String check_voucher_is_linked= memberBaseUrl + "/api/voucher/check_voucher_is_linked";

    public static  String addVoucher= memberBaseUrl + "/api/voucher/link_voucher";
    public static  String get_file= memberBaseUrl + "/api/voucher/get_file";
    public static  String unlink_Voucher= memberBaseUrl + "/api/voucher/unlink_voucher";

}
