/*
 * Mutable holder for one recharge order. The game fills in product, price, server and role fields,
 * and the SDK side adds the backend order id, server amount, signature, and the success flag with
 * its message. ApiClient.orderCreate reads amount, product, cp order id, server and role fields,
 * and orderNotify reads uid and orderId. Strings start as "" and ints as 0, so an unset field is
 * sent as an empty or zero value rather than null.
 */
package com.evvanor.common.model;

/**
 * 充值订单信息
 */
public class QxOrder {
    /**
     * orderCreate sends this as a decimal string, for example 600 becomes "600".
     */
    private int amount; // 金额，单位分
    private int saleAmount;
    /**
     * Sent by orderCreate as product_id and product_name.
     */
    private String productId = "";
    private String productName = "";
    private String callbackURL = "";
    private String callBackInfo = "";
    private String des = "";
    /**
     * Sent by orderCreate as server_id; the role id and name below go out as role_id and
     * role_name.
     */
    private String serverId = "";
    private String serverName = "";
    private String roleName = "";
    private String roleId = "";
    private int rate;
    private String roleLevel = "";
    private String sociaty = "";
    private String lastMoney = "";
    private String vipLevel = "";
    private int chargeMount;
    /**
     * Sent to the backend by orderCreate as cp_order_id.
     */
    private String cpOrderId = "";
    /**
     * orderNotify sends this value as order_id.
     */
    private String orderId = ""; // sdk服订单编号
    private String time = "";
    /**
     * Sent as user_id by both orderCreate and orderNotify.
     */
    private String uid = "";
    private int sever_amount; // 服务端金额
    private String orderSign = "";
    private String cut_pay = "";
    private String ext = "";
    private String channelProductId = "";
    /**
     * Paired with msg, which holds the text that goes with this outcome.
     */
    private boolean state; // 下单是否成功
    private String msg = "";

    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public void setSaleAmount(int saleAmount) { this.saleAmount = saleAmount; }
    public String getProductId() { return productId; }
    /**
     * Setters store whatever they are given, so passing null replaces the "" default, and
     * ApiClient then puts that null into its request map.
     */
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setCallbackURL(String callbackURL) { this.callbackURL = callbackURL; }
    public void setCallBackInfo(String callBackInfo) { this.callBackInfo = callBackInfo; }
    public void setDes(String des) { this.des = des; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public void setRate(int rate) { this.rate = rate; }
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public void setSociaty(String sociaty) { this.sociaty = sociaty; }
    public void setLastMoney(String lastMoney) { this.lastMoney = lastMoney; }
    public String getVipLevel() { return vipLevel; }
    public void setVipLevel(String vipLevel) { this.vipLevel = vipLevel; }
    public void setChargeMount(int chargeMount) { this.chargeMount = chargeMount; }
    public String getCpOrderId() { return cpOrderId; }
    public void setCpOrderId(String cpOrderId) { this.cpOrderId = cpOrderId; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public void setTime(String time) { this.time = time; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    /**
     * Kept separate from amount; the server-side value is stored next to the client one rather
     * than replacing it.
     */
    public int getSever_amount() { return sever_amount; }
    public void setSever_amount(int sever_amount) { this.sever_amount = sever_amount; }
    public void setOrderSign(String orderSign) { this.orderSign = orderSign; }
    public void setCut_pay(String cut_pay) { this.cut_pay = cut_pay; }
    public void setExt(String ext) { this.ext = ext; }
    public void setChannelProductId(String channelProductId) { this.channelProductId = channelProductId; }
    public boolean isState() { return state; }
    public void setState(boolean state) { this.state = state; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }

    @Override
    public String toString() {
        // Concatenates every field in declaration order, including those that have only a setter,
        // so one call shows the whole order.
        return "QxOrder{amount=" + amount + ", saleAmount=" + saleAmount + ", productId=" + productId
                + ", productName=" + productName + ", callbackURL=" + callbackURL
                + ", callBackInfo=" + callBackInfo + ", des=" + des + ", serverId=" + serverId
                + ", serverName=" + serverName + ", roleName=" + roleName + ", roleId=" + roleId + ", rate=" + rate
                + ", roleLevel=" + roleLevel + ", sociaty=" + sociaty + ", lastMoney=" + lastMoney
                + ", vipLevel=" + vipLevel + ", chargeMount=" + chargeMount + ", cpOrderId=" + cpOrderId
                + ", orderId=" + orderId + ", time=" + time + ", uid=" + uid + ", sever_amount=" + sever_amount
                + ", orderSign=" + orderSign + ", cut_pay=" + cut_pay + ", ext=" + ext
                + ", channelProductId=" + channelProductId + ", state=" + state + ", msg=" + msg + "}";
    }
}
