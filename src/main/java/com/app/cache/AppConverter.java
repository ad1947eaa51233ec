package com.app.cache;

import com.melrevik.data.http.model.AbsListAppEntity;
import com.melrevik.data.http.model.AbsListAppEntity2;
import com.melrevik.data.http.model.DetailAppEntity;
import com.melrevik.data.http.model.HistoryVersionEntity;
import com.melrevik.data.http.model.ListAppEntity;
import com.melrevik.data.http.model.TagEntity;
import com.melrevik.data.http.model.UpdateAppEntity;
import com.melrevik.data.model.App;
import com.melrevik.data.model.ClassifyTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the app entities of the server's answers into App models. The more specific the entity,
 * the more fields are copied.
 */
public class AppConverter {

    /**
     * Returns null for a null entity.
     */
    public App convert(HistoryVersionEntity entity) {
        if (entity == null) {
            return null;
        }
        App app = new App();
        app.sid = entity.softId;
        app.title = entity.title;
        app.packageName = entity.packageName;
        app.icon = entity.icon;
        app.url = entity.url;
        app.version = entity.version;
        app.versionCode = entity.versionCode;
        app.fileLength = entity.fileLength;
        app.sysIng = entity.sysIng;
        if (entity instanceof AbsListAppEntity) {
            AbsListAppEntity e = (AbsListAppEntity) entity;
            app.totalDowns = e.totalDown;
            app.publicDate = e.publicDate;
            app.isAd = e.isAd;
            app.category_id = String.valueOf(e.cateId);
            app.category_title = e.cateTitle;
            app.type_id = e.typeId;
            app.softImgType = e.softImgType;
            app.minSDK = e.minSDK;
            app.mark = e.mark;
            app.seoKeyColor = e.seoKeyColor;
            app.certMd5 = e.certMd5;
        }
        if (entity instanceof AbsListAppEntity2) {
            AbsListAppEntity2 e = (AbsListAppEntity2) entity;
            app.detailH5Url = e.detailH5Url;
            app.giftTotal = e.giftTotal;
            app.actType = e.actType;
            app.gifLogo = e.gifLogo;
            app.sLabel = e.sLabel;
            app.actTitle = e.actTitle;
            app.actUrl = e.actUrl;
        }
        if (entity instanceof ListAppEntity) {
            ListAppEntity e = (ListAppEntity) entity;
            app.oneword = e.oneword;
            app.extraInfo = e.extraInfo;
            app.sourceFrom = e.sourceFrom;
            app.smallimgInfo = e.smallimgInfo;
            app.bigimgInfo = e.bigimgInfo;
            app.imgInfo = e.imgInfo;
            app.adDesc = e.adDesc;
            app.downAdType = e.downAdType;
            app.simpleAppDesc = e.simpleAppDesc;
            app.xqAppDesc = e.xqAppDesc;
            app.mCoupons = e.coupons;
        }
        if (entity instanceof UpdateAppEntity) {
            app.updateLog = ((UpdateAppEntity) entity).updateLog;
        }
        if (entity instanceof DetailAppEntity) {
            DetailAppEntity e = (DetailAppEntity) entity;
            app.ad = e.ad;
            app.summary = e.summary;
            app.updateLog = e.updateLog;
            app.charge = e.charge;
            app.safe = e.safe;
            app.author = e.author;
            app.privacyLink = e.privacyLink;
            app.permissionUrl = e.permissionUrl;
            app.historyTotal = e.historyTotal;
            app.language = e.language;
            if (e.tagList != null) {
                app.tagList = new ArrayList<>();
                for (TagEntity tagEntity : e.tagList) {
                    if (tagEntity != null) {
                        ClassifyTag tag = new ClassifyTag();
                        tag.tagId = tagEntity.tagId;
                        tag.tag = tagEntity.tag;
                        app.tagList.add(tag);
                    }
                }
            }
        }
        return app;
    }

    /**
     * Null entries are skipped; a null list gives null.
     */
    public List<App> convert(List<? extends HistoryVersionEntity> entities) {
        if (entities == null) {
            return null;
        }
        List<App> apps = new ArrayList<>();
        for (HistoryVersionEntity entity : entities) {
            App app = convert(entity);
            if (app != null) {
                apps.add(app);
            }
        }
        return apps;
    }
}
