// Stand-in for com.upgrade2345.commonlib.bean.UpgradeResponse (the self-upgrade SDK's answer to a
// version check). The app's callbacks receive it but read nothing from it.
package com.upgrade2345.commonlib.bean;

public class UpgradeResponse {
}
