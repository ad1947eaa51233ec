package com.melrevik.os.push.model;

/**
 * 用于创建推送数据对象<br>
 * <p>
 * <b>调用示例</b>
 * <pre><code>
 *      JPushModelFactory.create();
 * </code></pre>
 */
public class JPushModelFactory {

    private JPushModelFactory() {
    }

    /**
     * Returns a new, empty JPushModelImpl on each call; nothing is shared or cached between calls.
     */
    public static JPushModel create() {
        return new JPushModelImpl();
    }
}
