/*
 * Stand-in for the push SDK core's connection statistics row (cn.jiguang.core.data), which no
 * registry serves: one row of ReportDatabase.
 */
package cn.jiguang.core.data;

public class ConnectionRecord {
    final String key;
    final String networkType;
    final String serverAddress;
    final String sdkVersion;
    final String type;
    final int failCount;
    final int totalCount;
    final int fastCount;
    final int mediumCount;
    final int slowCount;
    final int otherCount;

    ConnectionRecord(String key, String networkType, String serverAddress, String sdkVersion, String type,
            int failCount, int totalCount, int fastCount, int mediumCount, int slowCount, int otherCount) {
        this.key = key;
        this.networkType = networkType;
        this.serverAddress = serverAddress;
        this.sdkVersion = sdkVersion;
        this.type = type;
        this.failCount = failCount;
        this.totalCount = totalCount;
        this.fastCount = fastCount;
        this.mediumCount = mediumCount;
        this.slowCount = slowCount;
        this.otherCount = otherCount;
    }

    public String getKey() {
        return key;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getType() {
        return type;
    }

    public int getFailCount() {
        return failCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getFastCount() {
        return fastCount;
    }

    public int getMediumCount() {
        return mediumCount;
    }

    public int getSlowCount() {
        return slowCount;
    }

    public int getOtherCount() {
        return otherCount;
    }
}
