/*
 * Stores per-user server settings, a sub-command value, a P2P service value, server time and an
 * HTTP port, all as strings alongside an id. Setters and the constructor assign the capitalised
 * fields by bare name, which works because the lowercase parameters do not shadow them. update
 * copies all but the id from another instance and returns this.
 */
package com.torrabex.onecode.im.trmsg.entity;

public class ServerInfo {
    private Long id;
    private String userId;
    private String SubCmd;
    private String P2PService;
    private String ServerTime;
    private String Http_Port;

    public String getHttp_Port() {
        return Http_Port;
    }

    public void setHttp_Port(String http_Port) {
        Http_Port = http_Port;
    }

    public String getServerTime() {
        return ServerTime;
    }

    public void setServerTime(String serverTime) {
        ServerTime = serverTime;
    }

    public String getP2PService() {
        return P2PService;
    }

    public void setP2PService(String p2PService) {
        P2PService = p2PService;
    }

    public String getSubCmd() {
        return SubCmd;
    }

    public void setSubCmd(String subCmd) {
        SubCmd = subCmd;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * A port or time that is not a number is accepted as is, since nothing here parses the
     * strings.
     */
    public ServerInfo(Long id, String userId, String subCmd, String p2PService, String serverTime, String http_Port) {
        this.id = id;
        this.userId = userId;
        SubCmd = subCmd;
        P2PService = p2PService;
        ServerTime = serverTime;
        Http_Port = http_Port;
    }

    public ServerInfo() {
    }

    /**
     * Null values in the source overwrite this instance's values; a null source throws
     * NullPointerException.
     */
    public  ServerInfo update(ServerInfo serverInfo){
        this.userId		=		serverInfo.getUserId();	/**用户ID*/
        this.SubCmd		=		serverInfo.getSubCmd();	/**发送端口*/
        this.P2PService		=		serverInfo.getP2PService();	/**接收端口*/
        this.ServerTime		=		serverInfo.getServerTime();	/**服务器时间*/
        this.Http_Port		=		serverInfo.getHttp_Port();	/**WEB平台*/
        return this;
    }
}
