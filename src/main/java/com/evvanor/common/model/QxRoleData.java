/*
 * Mutable description of one game role, passed to the ApiClient role calls and to the channel
 * IRoleDataAnaly hooks. roleParams reads the id, name, level, server id and server name, and the
 * customer-service URL reads the id, name and server id. Every text field starts as "" and every
 * int as 0. Level, money and times are kept as strings and passed through unchanged, so the class
 * does no parsing or range checks.
 */
package com.evvanor.common.model;

/**
 * 游戏角色信息
 */
public class QxRoleData {
    /**
     * Sent as role_id both in role reports and in the customer-service URL.
     */
    private String roleId = "";
    private String roleName = "";
    /**
     * A string, sent as role_level exactly as given, for example "35".
     */
    private String roleLevel = "";
    private String servceId = ""; // 区服id
    /**
     * Sent as server_name by roleParams and as nothing else in ApiClient.
     */
    private String servceName = "";
    private String vipLevel = "";
    private String userMoney = ""; // 余额
    private String roleCTime = ""; // 创角时间，秒
    private String gender = "";
    /**
     * Int fields such as this one default to 0, not "", and toString prints them as numbers.
     */
    private int professionid;
    private String profession = "";
    private int power; // 战力
    private int partyid;
    private String partyname = "";
    private int partyroleid;
    private String partyrolename = "";
    private String pay_total = "";
    private String roleLevelMTime = ""; // 升级时间，秒
    private String task_id = "";
    private String task_name = "";
    private String status = ""; // 任务状态
    private String honor_id = "";
    private String honor_name = "";

    public String getRoleId() { return roleId; }
    /**
     * Setters keep null if given it, which replaces the "" default, so a getter can then return
     * null.
     */
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getServceId() { return servceId; }
    /**
     * Its getter is the value ApiClient sends as server_id.
     */
    public void setServceId(String servceId) { this.servceId = servceId; }
    public String getServceName() { return servceName; }
    public void setServceName(String servceName) { this.servceName = servceName; }
    public String getVipLevel() { return vipLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public String getUserMoney() { return userMoney; }
    public void setUserMoney(String userMoney) { this.userMoney = userMoney; }
    public String getRoleCTime() { return roleCTime; }
    public void setRoleCTime(String roleCTime) { this.roleCTime = roleCTime; }
    /**
     * These private fields have no getter, so inside the class only toString reads them.
     */
    public void setGender(String gender) { this.gender = gender; }
    public void setProfessionid(int professionid) { this.professionid = professionid; }
    public void setProfession(String profession) { this.profession = profession; }
    public void setPower(int power) { this.power = power; }
    public void setPartyid(int partyid) { this.partyid = partyid; }
    public void setPartyname(String partyname) { this.partyname = partyname; }
    public void setPartyroleid(int partyroleid) { this.partyroleid = partyroleid; }
    public void setPartyrolename(String partyrolename) { this.partyrolename = partyrolename; }
    public void setPay_total(String pay_total) { this.pay_total = pay_total; }
    public void setRoleLevelMTime(String roleLevelMTime) { this.roleLevelMTime = roleLevelMTime; }
    public void setTask_id(String task_id) { this.task_id = task_id; }
    public void setTask_name(String task_name) { this.task_name = task_name; }
    public void setStatus(String status) { this.status = status; }
    public void setHonor_id(String honor_id) { this.honor_id = honor_id; }
    public void setHonor_name(String honor_name) { this.honor_name = honor_name; }

    @Override
    public String toString() {
        // Lists every field in declaration order, including those that have only a setter.
        return "QxRoleData{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", servceId=" + servceId + ", servceName=" + servceName + ", vipLevel=" + vipLevel
                + ", userMoney=" + userMoney + ", roleCTime=" + roleCTime + ", gender=" + gender
                + ", professionid=" + professionid + ", profession=" + profession + ", power=" + power
                + ", partyid=" + partyid + ", partyname=" + partyname + ", partyroleid=" + partyroleid
                + ", partyrolename=" + partyrolename + ", pay_total=" + pay_total
                + ", roleLevelMTime=" + roleLevelMTime + ", task_id=" + task_id + ", task_name=" + task_name
                + ", status=" + status + ", honor_id=" + honor_id + ", honor_name=" + honor_name + "}";
    }
}
