package com.teltetec.api;

/**
 * Tells the host the font size the user picked.
 */
public interface IStarNewsChangeFontSizeByUserCallback {

    /**
     * 文字大小监听<br/><br/>
     * @param fontSize 文字大小（string.xml）
     */
    void onChangeFontSize(int fontSize);
}
