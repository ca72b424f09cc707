/*
 * Bean that is also a database row: the xUtils Table and Column annotations map each field to a
 * column of the user table. The id column is the key and autoGen is false, so the database never
 * assigns it and it must be set before the row is stored. The bean holds the session token, the
 * account and profile details, the balance and traffic figures, and the warning and agreement
 * flags. Units are mixed across types: restFlow is a double in MB while useFlow is text in MB.
 */
package com.talviren.httplib.dto;

import com.talviren.httplib.base.BaseDto;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The signed-in user as the server sends it (userInfo). UserDao keeps it in the "user" table, so
 * every field is a column; the id is the server's, not generated here.
 */
@Table(name = "user")
public class UserDto extends BaseDto {
    /**
     * Integer, so it is null until set; as the key column it holds the server's id.
     */
    @Column(name = "id", isId = true, autoGen = false)
    private Integer id;
    /**
     * Session token, kept in the same row as the profile, so it is stored together with the user.
     */
    @Column(name = "token")
    private String token;
    // the account (phone number)
    @Column(name = "loginCode")
    private String loginCode;
    // the password as sent on login (md5 hex)
    @Column(name = "loginPwd")
    private String loginPwd;
    /**
     * name and nickName are separate columns, each null until set.
     */
    @Column(name = "name")
    private String name;
    @Column(name = "nickName")
    private String nickName;
    // avatar url
    @Column(name = "img")
    private String img;
    @Column(name = "country")
    private String country;
    @Column(name = "duty")
    private String duty;
    /**
     * Free text, stored as given.
     */
    @Column(name = "shipName")
    private String shipName;
    // "1" open, "0" stopped by the user, else stopped
    @Column(name = "status")
    private String status;
    @Column(name = "serviceName")
    private String serviceName;
    /**
     * A double, unlike the usage fields, so it can be used in arithmetic without parsing.
     */
    @Column(name = "restBalance")
    private double restBalance;
    // MB
    @Column(name = "restFlow")
    private double restFlow;
    // MB used
    @Column(name = "useFlow")
    private String useFlow;
    // minutes used
    @Column(name = "useTime")
    private String useTime;
    // remaining-traffic warning percent
    @Column(name = "flow")
    private String flow;
    // "0" warning on
    @Column(name = "isWarn")
    private String isWarn;
    // "0" terms agreed
    @Column(name = "isAgree")
    private String isAgree;
    /**
     * level and levelName are separate strings; nothing here ties one to the other.
     */
    @Column(name = "level")
    private String level;
    @Column(name = "levelName")
    private String levelName;
    /**
     * growth, score and point are ints, so they read 0 when the server sends none.
     */
    @Column(name = "growth")
    private int growth;
    @Column(name = "score")
    private int score;
    @Column(name = "point")
    private int point;
    // yyyy-MM-dd HH:mm:ss
    @Column(name = "updateTime")
    private String updateTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLoginCode() {
        return loginCode;
    }

    public void setLoginCode(String loginCode) {
        this.loginCode = loginCode;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public double getRestBalance() {
        return restBalance;
    }

    public void setRestBalance(double restBalance) {
        this.restBalance = restBalance;
    }

    /**
     * Returns a double in MB, while getUseFlow returns text in the same unit; parse the text
     * before comparing the two.
     */
    public double getRestFlow() {
        return restFlow;
    }

    public void setRestFlow(double restFlow) {
        this.restFlow = restFlow;
    }

    /**
     * Returns text; convert it before any arithmetic with getRestFlow.
     */
    public String getUseFlow() {
        return useFlow;
    }

    public void setUseFlow(String useFlow) {
        this.useFlow = useFlow;
    }

    /**
     * Text holding minutes, so parse it before any arithmetic.
     */
    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    /**
     * Text holding a percent, so parse it before comparing it with a share of the remaining
     * traffic.
     */
    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    /**
     * Compare it as a string with "0"; a null value means it was never set.
     */
    public String getIsWarn() {
        return isWarn;
    }

    public void setIsWarn(String isWarn) {
        this.isWarn = isWarn;
    }

    /**
     * Compare it as a string with "0"; a null value means it was never set.
     */
    public String getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(String isAgree) {
        this.isAgree = isAgree;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public int getGrowth() {
        return growth;
    }

    public void setGrowth(int growth) {
        this.growth = growth;
    }

    public int getScore() {
        return score;
    }

    /**
     * An int; the getter never returns null.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    /**
     * Text in the field's format, so parse it before comparing times.
     */
    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
