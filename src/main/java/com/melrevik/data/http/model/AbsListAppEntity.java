/*
 * List-item app record on top of HistoryVersionEntity, adding download count, publish date,
 * category, ad flags, minimum SDK, rank change and the search-highlight key and color; callers
 * read the public fields directly.
 */
package com.melrevik.data.http.model;

public class AbsListAppEntity extends HistoryVersionEntity {

    public String totalDown;
    public String publicDate;
    public int isAd;
    public int cateId;
    public String cateTitle;
    public int typeId;
    public int softImgType;
    /** 1 为真实软件信息, 0 为软件推广信息 */
    public int zsSoft;
    public int yybAd;
    public int minSDK;

    public int deltaRank;
    public String mark;
    /** 0 标题及包名分别飘红如下“软件中文名”变红，“十六进制的颜色”变蓝；通常用于搜索词联想返回的中英文，例如：微信（WeChat）。1表示标题全部飘红，其他值值默认 */
    public int seoKeyColor;
    public String seoKey;

    public String certMd5;
}
