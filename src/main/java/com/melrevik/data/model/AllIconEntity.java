/*
 * Four lists of BaseIconInfo: soft, game, category and recommended icons.
 */
package com.melrevik.data.model;

import java.util.List;

public class AllIconEntity {
    public List<BaseIconInfo> softIcon;
    public List<BaseIconInfo> gameIcon;
    public List<BaseIconInfo> cateIcon;
    public List<BaseIconInfo> recomIcon;

}
