/*
 * Holds the user profile and session data returned after login: ids, phone, token, nickname, sex,
 * love status, city, avatar URL, body measures, walk goal, birthday, IMEI and several int flags.
 * Each field has a plain getter and setter, and the empty constructor leaves strings null and ints
 * 0. Height, weight and walk goal are kept as strings, so callers must parse them before doing
 * arithmetic.
 */
package com.qualazo.qualazo.bean;

/**
 * 功能描述：登陆后后台返回的信息
 */
public class LoginInfoBean {
    /**
     * user_id
     **/
    private String user_id;
    /**
     * qualazo_id
     **/
    private String qualazo_id;
    /**
     * mobilephone
     **/
    private String mobilephone;
    /**
     * 验证签名
     **/
    private String token;

    /**
     * 昵称
     **/
    private String nick_name;

    /**
     * 性别 ”male"/“female”
     **/
    private String sex;

    /**
     * 感情状况
     **/
    private String love_status;

    /**
     * 城市
     **/
    private String city;

    /**
     * 头像UrlLink
     **/
    private String head_portrait;

    /**
     * height
     **/
    private String height;

    /**
     * weight
     **/
    private String weight;

    /**
     * walk_goal
     **/
    private String walk_goal;
    /**
     * birthday
     **/
    private String birthday;

    /**
     * 是否第一次登录
     */
    private int is_new_user;

    /**
     * 是否第一次连接蓝牙
     */

    private int is_first_connect;

    /**
     * 是否分享
     */

    private int is_share;

    /**
     * 密码框架
     */
    private int pwd_frame;

    /**
     * IMEI
     **/
    private String imei;

    public LoginInfoBean() {
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    /**
     * Returns height as stored text; a value such as "170" must be parsed before use as a number.
     */
    public String getHeight() {
        return height;
    }

    /**
     * imei is stored as given; nothing here checks its length or its characters.
     */
    public String getImei() {
        return imei;
    }

    /**
     * is_first_connect, is_new_user and is_share are ints, not booleans; this class gives no
     * meaning to their values.
     */
    public int getIs_first_connect() {
        return is_first_connect;
    }

    public int getIs_new_user() {
        return is_new_user;
    }

    public int getIs_share() {
        return is_share;
    }

    public String getLove_status() {
        return love_status;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getNick_name() {
        return nick_name;
    }

    /**
     * pwd_frame is returned unchanged; this class attaches no meaning to its values.
     */
    public int getPwd_frame() {
        return pwd_frame;
    }

    /**
     * The field note expects male or female, but setSex stores any string.
     */
    public String getSex() {
        return sex;
    }

    public String getToken() {
        return token;
    }

    public String getQualazo_id() {
        return qualazo_id;
    }

    public String getUser_id() {
        return user_id;
    }

    /**
     * walk_goal is text as well, so a goal such as "8000" needs parsing before numeric comparison.
     */
    public String getWalk_goal() {
        return walk_goal;
    }

    public String getWeight() {
        return weight;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIs_first_connect(int is_first_connect) {
        this.is_first_connect = is_first_connect;
    }

    public void setIs_new_user(int is_new_user) {
        this.is_new_user = is_new_user;
    }

    public void setIs_share(int is_share) {
        this.is_share = is_share;
    }

    public void setLove_status(String love_status) {
        this.love_status = love_status;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    /**
     * Writes nick_name, the field getNick_name reads.
     */
    public void setNike_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPwd_frame(int pwd_frame) {
        this.pwd_frame = pwd_frame;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setQualazo_id(String qualazo_id) {
        this.qualazo_id = qualazo_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setWalk_goal(String walk_goal) {
        this.walk_goal = walk_goal;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Prints all eighteen fields, is_new_user first and the rest close to declaration order;
        // every string is quoted, so a null shows as 'null'.
        return "LoginInfoBean{" +
                "is_new_user=" + is_new_user +
                ", user_id='" + user_id + '\'' +
                ", qualazo_id='" + qualazo_id + '\'' +
                ", mobilephone='" + mobilephone + '\'' +
                ", token='" + token + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", sex='" + sex + '\'' +
                ", love_status='" + love_status + '\'' +
                ", city='" + city + '\'' +
                ", head_portrait='" + head_portrait + '\'' +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", walk_goal='" + walk_goal + '\'' +
                ", birthday='" + birthday + '\'' +
                ", imei='" + imei + '\'' +
                ", is_first_connect=" + is_first_connect +
                ", is_share=" + is_share +
                ", pwd_frame=" + pwd_frame +
                '}';
    }
}
