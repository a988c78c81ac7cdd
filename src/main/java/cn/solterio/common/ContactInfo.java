/*
 * Plain mutable holder for the product id, user name, user id, waybill mode and a checked flag
 * attached to a chat message; the fields stay null, 0 or false until set.
 */
package cn.solterio.common;

/**
 * 聊天消息附带的货源/用户/运单信息（由 ConversationListener 从消息 extra 解析）
 */
class ContactInfo {
    /**
     * ContactClickListener appends this to the product request; it is null until set.
     */
    private String productId;
    private String userName;
    private String userId;
    private int waybillMode;
    private boolean checked;

    ContactInfo() {
    }

    String getProductId() {
        return productId;
    }

    void setProductId(String productId) {
        this.productId = productId;
    }

    String getUserName() {
        return userName;
    }

    void setUserName(String userName) {
        this.userName = userName;
    }

    String getUserId() {
        return userId;
    }

    void setUserId(String userId) {
        this.userId = userId;
    }

    int getWaybillMode() {
        return waybillMode;
    }

    void setWaybillMode(int waybillMode) {
        this.waybillMode = waybillMode;
    }

    boolean isChecked() {
        return checked;
    }

    void setChecked(boolean checked) {
        this.checked = checked;
    }
}
