/*
 * Keeps the comment lists of one app's detail page, fetches them page by page from
 * CommentRepository, submits new comments and sends each change to the attached CommentView. There
 * are five CommentListModel caches, one per list type, and currentType picks between them, so
 * calling setCommentType and then loadComments decides which list is fetched and drawn. Fetched
 * pages go through handleCommentData, which appends to the matching cache and, on a first page,
 * copies the per-rating totals. A successful submission goes through addComment, which inserts the
 * comment locally and raises those totals without refetching. Every view call first checks for an
 * attached view, so after destroy, late responses still fill the caches but draw nothing.
 */
package com.app.cache;

import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.data.model.AllCount;
import com.melrevik.data.model.CommentCount;
import com.melrevik.data.model.CommentData;
import com.melrevik.data.model.CommentDetailInfo;
import com.melrevik.data.repository.detail.CommentRepository;
import com.melrevik.data.repository.detail.CommentRepositoryImpl;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.datacenter.DataCenter;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.detail.model.CommentListModel;
import com.melrevik.ui.detail.view.CommentView;
import com.melrevik.util.AppUtil;
import com.melrevik.util.DateUtil;
import com.melrevik.util.SharedPrefsUtils;
import com.melrevik.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class CommentPresenter extends BasePresenter {

    /**
     * Keys the list and submit requests, the 30-second post throttle, and the draft saved under
     * pref_comment_content when a submission fails.
     */
    protected int appId;
    private String packageName;
    private String appTitle;
    /**
     * Created on first use by requestCommentList or sendComment and then shared by both.
     */
    private CommentRepository repository;

    private CommentView commentView;

    /**
     * One cache per list type. Comments pile up across pages, and page holds the last page
     * returned, which loadComments reads to ask for the next one.
     */
    private CommentListModel allList = new CommentListModel();
    private CommentListModel goodList = new CommentListModel();
    private CommentListModel generalList = new CommentListModel();
    private CommentListModel poorList = new CommentListModel();
    private CommentListModel otherList = new CommentListModel();

    /**
     * Per-rating totals from the server: commentCount feeds the tab counts and allCount the rating
     * proportions. addComment creates both if no page has arrived yet.
     */
    private CommentCount commentCount;
    private AllCount allCount;
    /**
     * Number of pinned comments at the head of allList; addComment inserts a new comment just
     * below them.
     */
    private int topCount;
    /**
     * The comment being submitted, built in submitCommentDetail. The sendComment callbacks read
     * this field when they run, not a copy taken at send time.
     */
    private CommentDetailInfo commentInfo;

    /**
     * randomPhrase indexes these with nextInt(3), so each array needs at least three entries.
     */
    private final String[] goodPhrases = {"挺好用的", "我觉得挺不错", "不错，赞一个"};
    private final String[] generalPhrases = {"还行", "还不错", "一般般"};
    private final String[] poorPhrases = {"感觉不怎么样", "我觉得不好用", "有待改进"};

    // 是否正在加载评论
    private boolean loading = false;

    /**
     * Values 1 to 3 match what toCommentType stores in CommentDetailInfo.type, and addComment
     * compares against them to pick a rating list. Each value is also sent as the request type for
     * its list.
     */
    public static final int TYPE_GOOD = 1;// 好评
    public static final int TYPE_GENERAL = 2;// 中评
    public static final int TYPE_POOR = 3;// 差评
    public static final int TYPE_ALL = 4;// 全部
    public static final int TYPE_OTHER = 5;

    /**
     * The first load, before any setCommentType call, uses allList.
     */
    private int currentType = TYPE_ALL;

    public CommentPresenter(int appId, String packageName, String appTitle) {
        super(true);
        this.appId = appId;
        this.packageName = packageName;
        this.appTitle = appTitle;
    }

    public void setCommentView(CommentView v) {
        commentView = v;
    }

    /**
     * Only switches the active cache; the caller must call loadComments to fetch or redraw it.
     */
    public void setCommentType(int commentType) {
        currentType = commentType;
    }

    /**
     * Returns null for any value other than 1 to 5; callers treat null as a list with no page and
     * no comments.
     */
    private CommentListModel getCurrentList() {
        if (currentType == TYPE_ALL) {
            return allList;
        } else if (currentType == TYPE_GENERAL) {
            return generalList;
        } else if (currentType == TYPE_GOOD) {
            return goodList;
        } else if (currentType == TYPE_POOR) {
            return poorList;
        } else if (currentType == TYPE_OTHER) {
            return otherList;
        } else return null;
    }

    /**
     * 加载当前类型的评论
     *
     * @param forceRefresh 在满足以下情况下会强制刷新，取最新数据： 1、强制刷新 ; 2、nowPage == 0 ; 3、切换列表
     */
    public void loadComments(boolean forceRefresh) {
        // Requests when forced, or when the cache has no page or stands at page 0. Otherwise it
        // only redraws the cached comments, for example when switching back to a tab that has
        // already loaded.
        CommentListModel currentList = getCurrentList();
        if (forceRefresh || currentList == null || currentList.page == null
                || currentList.page.getNowPage() == 0) {
            // The next page number comes from the cached one. With getNowPage() == 2 the request
            // asks for page 3 and passes the server's context data back; with no cache it starts
            // at page 1 with no context.
            if (currentList != null && currentList.page != null) {
                requestCommentList(currentType, currentList.page.getNowPage() + 1, currentList.page.getContextData());
            } else {
                requestCommentList(currentType, 1, null);
            }
        } else {
            refreshCommentView(false);
        }
    }

    /**
     * 根据已安装/未安装来区别不让评论
     *
     * @param pkgName 待检测应用的包名
     */
    public void checkCanComment(String pkgName) {
        // The install check comes first, so a user who is not logged in gets the install toast,
        // not the login dialog, for an app that is not installed.
        boolean isInstalled = DataCenter.getInstance(ActivityLifecycleManager.getContext()).getAppManager().isInstalled(pkgName);
        if (!isInstalled) {
            ToastUtil.showToast(R.string.can_comment_after_installed);
            return;
        }
        Account account = Account.getExistedInstance();

        if (account.isLocalAccountLogin(ActivityLifecycleManager.getContext())) {
            showCommentDialog();
        } else {
            showLoginDialog();
        }
    }

    /**
     * 发布评论，附加项取默认值
     *
     * @param comment 评论的内容
     */
    public void submitComment(String comment, String pkg, int selectResId, int score) {
        // Fills the extra fields with zeros and an empty string.
        submitCommentDetail(comment,pkg,selectResId,score,0,0,0,0,"");
    }

    /**
     * 发布评论
     *
     * @param comment 评论的内容
     * @param selectResId 单选ID
     */
    public void submitCommentDetail(String comment, String pkg, int selectResId, int score, int supportInput, int supportInputStar, int downloadInput, int interestInputNum, String interestInput) {
        // Reported before any validation, so it counts rejected attempts as well.
        StatisticReporter.reportEvent("appdetail_comment_submit");

        // Typed text under five characters is rejected, while empty text goes on to be replaced
        // with a canned phrase. For example, a four-character entry stops here and "" continues.
        if (!TextUtils.isEmpty(comment) && comment.length() < 5) {
            ToastUtil.showToast(R.string.less_than_five_character);
            return;
        }

        // 如果是输入的评价内容，那么先判断评价内容是不是小于5个字如果是则不能提交
        boolean isGenerate = true;
        // isGenerate tells the server whether the text was typed by the user or picked by
        // randomPhrase.
        if (TextUtils.isEmpty(comment)) {
            // 直接点了按钮用生成的内容
            comment = randomPhrase(selectResId);
            isGenerate = true;
        } else {
            isGenerate = false;
        }

        // -1 means no rating was chosen. The method stops before the throttle, so no post time is
        // saved.
        if (selectResId == -1) {
            showTipScoreView();
            return;
        }
        hideTipScoreView();

        // 每个应用的评论30秒内只能发表一次
        long postTime = System.currentTimeMillis();
        // Posting at 100000 ms after a saved stamp of 80000 ms gives a difference of 20000, which
        // is under 30000, so the repeat toast is shown.
        long lastPostTime = AppUtil.getLastCommentTime(ActivityLifecycleManager.getContext(), appId);
        if (postTime - lastPostTime < 30000) {
            ToastUtil.showToast(R.string.post_too_repeat);
            return;
        }
        // The stamp is saved before the request is sent, so a failed submission still blocks
        // another one for 30 seconds.
        AppUtil.saveLastCommentTime(ActivityLifecycleManager.getContext(), postTime, appId);

        commentInfo = new CommentDetailInfo();
        // With a local account, uname comes from getUserInfo(1, …). Otherwise uname is empty and
        // name is set to the localized "me" string.
        if (Account.getExistedInstance().isLocalExisted()) {
            commentInfo.uname = Account.getExistedInstance().getUserInfo(1, ActivityLifecycleManager.getContext());
        } else {
            commentInfo.uname = "";
            commentInfo.name = ActivityLifecycleManager.getContext().getString(R.string.me);
        }
        commentInfo.comment = comment;
        commentInfo.date = DateUtil.format(postTime, "yyyy-MM-dd HH:mm");
        // The comment is built locally so addComment can show it without a refetch; type is the
        // rating number matching the TYPE constants.
        commentInfo.type = toCommentType(selectResId);
        commentInfo.child = null;


        // pkg is passed as sendComment's commentContext parameter, which goes to commitComment
        // right after appId.
        sendComment(isGenerate, pkg, score,supportInput,supportInputStar,downloadInput,interestInputNum,interestInput);
    }

    /**
     * Maps the rating radio ids to 1, 2 and 3. Any other id maps to 1, the same as good.
     */
    private int toCommentType(int resId) {
        switch (resId) {
            case R.id.rb_comment_type_good:
                return 1;
            case R.id.rb_comment_type_general:
                return 2;
            case R.id.rb_comment_type_poor:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * 获取评论列表
     *
     * @param type 评论类别，TYPE_GOOD=1,TYPE_GENERAL=2,TYPE_POOR=3,TYPE_ALL=4,TYPE_OTHER=5
     * @param nowPage 当前页数
     * @param contextData 服务端返回的上下文数据
     */
    private void requestCommentList(int type, int nowPage, String contextData) {
        if (repository == null) {
            repository = new CommentRepositoryImpl();
        }
        // Runs on the io scheduler and delivers on the main thread. type and nowPage are captured,
        // so the response is filed under the list that was requested even if currentType has
        // changed since.
        repository.getCommentList(type, nowPage, appId, packageName, contextData)
                .subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<CommentData<CommentDetailInfo>>() {

                    @Override
                    public void onNext(CommentData<CommentDetailInfo> commentSynthesisDataCommentData) {
                        handleData(commentSynthesisDataCommentData);
                    }

                    @Override
                    public void onCompleted() {
                        // Clearing the flag on both completion and error lets refresh start the
                        // next load.
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        // Passes the page number that failed to the view.
                        showError(nowPage);
                    }

                    public void handleData(CommentData<CommentDetailInfo> commentSynthesisDataCommentData) {
                        handleCommentData(commentSynthesisDataCommentData, type);
                    }
                });
    }

    /**
     * 发表评论
     *
     * @param isGenerate 是否程序产生的评论
     */
    private void sendComment(boolean isGenerate, String commentContext, int score, int supportInput, int supportInputStar, int downloadInput,int interestInputNum, String interestInput) {
        if (repository == null) {
            repository = new CommentRepositoryImpl();
        }
        // Same threading as the list request; the Integer emitted is the server's result code.
        repository.commitComment(commentInfo, isGenerate, appId, commentContext, score, packageName,supportInput,supportInputStar,downloadInput,interestInputNum,interestInput)
                .subscribeOn(Schedulers.io()).observeOn(SchedulerProvider.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the text and star value are saved as JSON, for example
                        // {"content":"…","star":0}, under pref_comment_content with appId as the
                        // key.
                        final String comment = commentInfo.comment;
                        JSONObject json = new JSONObject();
                        try {
                            json.put("content", comment);
                            json.put("star", supportInputStar);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                        SharedPrefsUtils.commitValue("pref_comment_content",
                                String.valueOf(appId), json.toString());
                        ToastUtil.showToast(R.string.comment_failure);
                    }

                    @Override
                    public void onNext(Integer res) {
                        handleCommitResult(res);
                    }

                    public void handleCommitResult(Integer res) {
                        if (HttpResponseUtil.isSuccessCode(res)) {
                            // Uses the avatar from getUserInfo(6, …), or a bundled resource URI
                            // when that is empty.
                            String avatar = Account.getExistedInstance()
                                    .getUserInfo(6, ActivityLifecycleManager.getContext());
                            if (TextUtils.isEmpty(avatar)) {
                                avatar = "res:///2130838114";
                            }

                            // 更新评论列表数据
                            commentInfo.avatar = avatar;
                            // uname is replaced with the localized "me" string before the comment
                            // is broadcast and inserted.
                            commentInfo.uname = ActivityLifecycleManager.getContext().getString(R.string.me);

                            // The event carries appTitle and the comment, and is posted before the
                            // local insert.
                            EventBus.getDefault().post(new CommentAddedEvent(appTitle, commentInfo));

                            addComment(commentInfo);
                            ToastUtil.showToast(R.string.comment_success);

                            StatisticReporter.reportEvent("appdetail_comment_submit_ok");
                        } else if (406 == res) {
                            ToastUtil.showToast(R.string.word_too_long);
                        } else if (407 == res) {
                            ToastUtil.showToast(R.string.one_comment_thirty_min);
                        } else if (408 == res) {
                            ToastUtil.showToast(R.string.five_comments_one_day);
                        } else {
                            ToastUtil.showToast(R.string.comment_failure);
                        }
                    }
                });
    }

    /**
     * 处理请求到的评论列表,判断是否为空，空则显示空视图，不为空就显示相应的列表并根据类型显示不同ListView
     *
     * @param commentSynthesisDataCommentData 从网络请求到的评论
     * @param type TYPE_ALL等类型信号，用来区别存储到对应Model里
     */
    private void handleCommentData(CommentData<CommentDetailInfo> commentSynthesisDataCommentData,
                                   int type) {
        // A response without a page object counts as empty. Nothing is stored, but the rate, count
        // and list views are still refreshed below.
        if (!isDataEmpty(commentSynthesisDataCommentData)) {
            switch (type) {
                case TYPE_ALL:
                    // 保存评论统计信息
                    if (commentSynthesisDataCommentData.getPage().getNowPage() == 1) {
                        // On page 1 the three rating counts add up to the total. Counts of 40, 8
                        // and 2 give allList a total of 50, and the good, general and poor lists
                        // get 40, 8 and 2.
                        allList.totalCount = commentSynthesisDataCommentData.commentCount.commentCount_1 +
                                commentSynthesisDataCommentData.commentCount.commentCount_2 +
                                commentSynthesisDataCommentData.commentCount.commentCount_3;
                        goodList.totalCount = commentSynthesisDataCommentData.commentCount.commentCount_1;
                        generalList.totalCount = commentSynthesisDataCommentData.commentCount.commentCount_2;
                        poorList.totalCount = commentSynthesisDataCommentData.commentCount.commentCount_3;
                        // allCount and commentCount are replaced only on page 1; later pages keep
                        // the first page's totals.
                        allCount = commentSynthesisDataCommentData.count;
                        commentCount = commentSynthesisDataCommentData.commentCount;
                    }
                    // page is replaced on every response, so the next loadComments asks for the
                    // page after this one.
                    allList.page = commentSynthesisDataCommentData.getPage();
                    topCount = commentSynthesisDataCommentData.topcount;
                    // A null list leaves the cache unchanged, but page has already moved forward.
                    if (commentSynthesisDataCommentData.getList() != null) {
                        allList.comments.addAll(commentSynthesisDataCommentData.getList());
                    }
                    break;
                case TYPE_GOOD:
                    // 保存评论统计信息
                    if (allCount == null && commentSynthesisDataCommentData.getPage().getNowPage() == 1) {
                        // The good list stores totals only when none are held yet, that is, when
                        // it loads before the all list has.
                        allList.totalCount = commentSynthesisDataCommentData.commentCount.commentCount_1 +
                                commentSynthesisDataCommentData.commentCount.commentCount_2 +
                                commentSynthesisDataCommentData.commentCount.commentCount_3;
                        goodList.totalCount = commentSynthesisDataCommentData.commentCount.commentCount_1;
                        generalList.totalCount = commentSynthesisDataCommentData.commentCount.commentCount_2;
                        poorList.totalCount = commentSynthesisDataCommentData.commentCount.commentCount_3;

                        allCount = commentSynthesisDataCommentData.count;
                        commentCount = commentSynthesisDataCommentData.commentCount;
                    }
                    // topCount is also taken from good-list responses.
                    topCount = commentSynthesisDataCommentData.topcount;
                    goodList.page = commentSynthesisDataCommentData.getPage();
                    if (commentSynthesisDataCommentData.getList() != null) {
                        goodList.comments.addAll(commentSynthesisDataCommentData.getList());
                    }
                    break;
                case TYPE_GENERAL:
                    // The general and poor lists store only their page and comments; they leave
                    // totals and topCount alone.
                    generalList.page = commentSynthesisDataCommentData.getPage();
                    if (commentSynthesisDataCommentData.getList() != null) {
                        generalList.comments.addAll(commentSynthesisDataCommentData.getList());
                    }
                    break;
                case TYPE_POOR:
                    poorList.page = commentSynthesisDataCommentData.getPage();
                    if (commentSynthesisDataCommentData.getList() != null) {
                        poorList.comments.addAll(commentSynthesisDataCommentData.getList());
                    }
                    break;
                case TYPE_OTHER:
                    // Unlike the good list, this case overwrites the totals on its first page
                    // whether or not they are already set.
                    if (commentSynthesisDataCommentData.getPage() != null &&
                            commentSynthesisDataCommentData.getPage().getNowPage() == 1) {
                        allList.totalCount = commentSynthesisDataCommentData.commentCount.commentCount_1 +
                                commentSynthesisDataCommentData.commentCount.commentCount_2 +
                                commentSynthesisDataCommentData.commentCount.commentCount_3;
                        goodList.totalCount = commentSynthesisDataCommentData.commentCount.commentCount_1;
                        generalList.totalCount = commentSynthesisDataCommentData.commentCount.commentCount_2;
                        poorList.totalCount = commentSynthesisDataCommentData.commentCount.commentCount_3;

                        allCount = commentSynthesisDataCommentData.count;
                        commentCount = commentSynthesisDataCommentData.commentCount;
                    }
                    otherList.page = commentSynthesisDataCommentData.getPage();
                    if (commentSynthesisDataCommentData.getList() != null) {
                        otherList.comments.addAll(commentSynthesisDataCommentData.getList());
                    }
                    break;
            }
        }

        // Runs whether or not anything was stored, so the views stay in step with the current
        // state.
        showCommentsRate();
        showCommentCount();
        refreshCommentView(false);
    }

    /**
     * 将评论添加到list中
     */
    public void addComment(CommentDetailInfo commentDetailInfo) {
        // Returns for an empty comment before any list or counter is touched.
        if (EmptyChecker.isEmpty(commentDetailInfo)) {
            return;
        }
        //添加评论，选择放在置顶之后还是最前面
        if (allList.comments.size() >= topCount) {
            // With 3 pinned comments and 10 cached, the new one goes to index 3, just below the
            // pins. If fewer than topCount are cached, that index would be out of range, so the
            // comment goes to the top.
            allList.comments.add(topCount, commentDetailInfo);
        } else {
            allList.comments.add(0, commentDetailInfo);
        }
        // 选择放在好、中、差哪个位置
        if (commentCount == null) {
            // Counters are created when no page has been fetched yet, so a first comment on an
            // unloaded page gives counts of 1.
            commentCount = new CommentCount();
        }
        if (allCount == null) {
            allCount = new AllCount();
        }
        // A type outside 1 to 3 lands only in allList and changes no counter.
        if (commentDetailInfo.type == CommentPresenter.TYPE_GENERAL) {
            generalList.comments.add(0, commentDetailInfo);
            commentCount.commentCount_2 = commentCount.commentCount_2 + 1;
            allCount.dataCount_2 = allCount.dataCount_2 + 1;
        } else if (commentDetailInfo.type == CommentPresenter.TYPE_POOR) {
            poorList.comments.add(0, commentDetailInfo);
            commentCount.commentCount_3 = commentCount.commentCount_3 + 1;
            allCount.dataCount_3 = allCount.dataCount_3 + 1;
        } else if (commentDetailInfo.type == CommentPresenter.TYPE_GOOD) {
            goodList.comments.add(0, commentDetailInfo);
            commentCount.commentCount_1 = commentCount.commentCount_1 + 1;
            allCount.dataCount_1 = allCount.dataCount_1 + 1;
        }
        showCommentsRate();
        showCommentCount();
        // isAdded true tells the view a comment was just added; the input view is cleared
        // afterwards.
        refreshCommentView(true);
        cleanCommentView();
    }

    /**
     * 更新评论列表
     *
     * @param isAdded 是否添加了评论
     */
    private void refreshCommentView(boolean isAdded) {
        if (commentView == null) {
            return;
        }
        CommentListModel currentListModel = getCurrentList();
        // An empty or missing list shows the no-comment view. The score view is also hidden when
        // all three rating counts add up to 0 or less, or when no totals exist.
        if (currentListModel == null || currentListModel.comments == null || currentListModel.comments.size() <= 0) {
            //没有评论的时候不会出现(好中差)
            showNoCommentView();
            if (allCount == null || allCount.dataCount_1 + allCount.dataCount_2 + allCount.dataCount_3 <= 0) {
                //不评分
                hideScoreView();
            }
        } else {
            //有评论的时候出现
            commentView.showComments(currentListModel.comments, isAdded);
            // With more pages and nowPage 10 or higher, the load-more view is shown; with more
            // pages below 10 the footer is hidden; with no more pages the bottom view is shown.
            // isLastPage uses the same limit of 10.
            if (currentListModel.page != null && currentListModel.page.hasMore()) {
                if (currentListModel.page.getNowPage() >= 10) {
                    commentView.showLoadMoreView();
                } else {
                    commentView.hideFootLoadingView();
                }
            } else {
                commentView.showFootReachBottonView();
            }
        }

        // Reached on every path once a view is attached, so the loading animation does not stay up
        // after an empty result.
        hideLoadingView();
    }

    /**
     * 随机伪造评论
     *
     * @param resId 提交时用于校验是否为绑定好、中、差的id
     * @return 随机生成的字段
     */
    private String randomPhrase(int resId) {
        String commentContext = "";
        // Seeded with the current time; nextInt(3) picks index 0, 1 or 2. An unknown id returns
        // "".
        Random r = new Random(System.currentTimeMillis());
        switch (resId) {
            case R.id.rb_comment_type_good:
                commentContext = goodPhrases[r.nextInt(3)];
                break;
            case R.id.rb_comment_type_general:
                commentContext = generalPhrases[r.nextInt(3)];
                break;
            case R.id.rb_comment_type_poor:
                commentContext = poorPhrases[r.nextInt(3)];
                break;
            default:

        }
        return commentContext;
    }

    /**
     * 显示好中差占比
     */
    private void showCommentsRate() {
        if (commentView == null) {
            return;
        }
        // allCount can still be null here when no page has arrived and nothing has been added.
        commentView.showCommentsRate(allCount);
    }

    /**
     * 显示选项卡中各个类别(好中差)的评论数目
     */
    private void showCommentCount() {
        if (commentView == null) {
            return;
        }
        // commentCount can likewise be null before the first page or added comment.
        commentView.showCommentCount(commentCount);
    }

    /**
     * 显示无评论视图
     */
    private void showNoCommentView() {
        if (commentView == null) {
            return;
        }
        commentView.showNoCommentView();
    }

    /**
     * 在没有评论之前隐藏评分
     */
    private void hideScoreView() {
        if (commentView == null) {
            return;
        }
        commentView.hideScoreView();
    }

    /**
     * 隐藏loading动画
     */
    private void hideLoadingView() {
        if (commentView == null) {
            return;
        }
        commentView.hideLoadingView();
    }

    /**
     * 显示错误视图
     *
     * @param nowPage 请求的当前页
     */
    private void showError(int nowPage) {
        if (commentView == null) {
            return;
        }
        // The error view receives the page number that failed.
        commentView.showErrorView(nowPage);
    }

    /**
     * 显示登陆对话框
     */
    private void showLoginDialog() {
        if (commentView == null) {
            return;
        }
        commentView.showLoginDialog();
    }

    /**
     * 显示用户未评分时的提示
     **/
    private void showTipScoreView() {
        if (commentView == null) {
            return;
        }
        commentView.showTipScoreView();
    }


    /**
     * 清理评论视图
     */
    private void cleanCommentView() {
        if (commentView == null) {
            return;
        }
        commentView.cleanCommentView();
    }

    /**
     * 显示底部loading
     */
    private void showFootLoadingView() {
        if (commentView == null) {
            return;
        }
        commentView.showFootLoadingView();
    }

    /**
     * 隐藏未评分文字
     */
    private void hideTipScoreView() {
        if (commentView == null) {
            return;
        }
        commentView.hideTipScoreView();
    }

    /**
     * 显示评论输入对话框
     */
    private void showCommentDialog() {
        if (commentView == null) {
            return;
        }
        commentView.showCommentDialog();
    }

    /**
     * 检测评论列表数据是否为空
     *
     * @param data 网络请求到的评论列表数据
     * @return 是否为空
     */
    boolean isDataEmpty(CommentData<CommentDetailInfo> data) {
        // Only a missing page counts as empty; a page with a null list still passes.
        return data == null || data.getPage() == null;
    }

    /**
     * 清理视图
     */
    @Override
    public void destroy() {
        super.destroy();
        // Dropping the view turns every later view call into a no-op; pending requests still
        // update the caches.
        commentView = null;
    }

    /**
     * 加载当前列表的下一页，不清空缓存
     */
    public void refresh() {
        // 处在加载评论中
        if (!isNotLoading()) {
            // Ignored while a request is outstanding, so repeated scroll triggers do not fetch the
            // same page twice.
            return;
        }

        showFootLoadingView();
        // The flag is set before loadComments(true), which always issues a request, so the
        // request's callbacks are what clear it.
        loading = true;
        loadComments(true);
    }

    /**
     * 判断是否为最后一页
     *
     * @return true 表示是最后一页，否则不是
     */
    public boolean isLastPage() {
        CommentListModel currentList = getCurrentList();
        // Returns true when there is no list or no page, when the server reports no more pages, or
        // at page 10 or later even if the server has more. For example, nowPage 10 with hasMore
        // true counts as last.
        return currentList == null || currentList.page == null
                || currentList.page.getNowPage() >= 10
                || !currentList.page.hasMore();

    }

    /**
     * 判断是否有加载到评论
     *
     * @return true 表示未在加载评论，否则正在加载
     */
    public boolean isNotLoading() {
        // True once the outstanding request has completed or failed.
        return !loading;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    /**
     * 格式化百分数
     *
     * @param totalCount 总
     * @param commentCount 分子
     * @return 占比
     */
    public String formatPercent(int totalCount, int commentCount) {
        // For 2 out of 3 the result is 66.666…, formatted HALF_UP with exactly one decimal as
        // "66.7%"; 1 out of 4 gives "25.0%". NumberFormat.getInstance uses the default locale, so
        // the decimal separator follows it.
        double result = commentCount * 100.0 / totalCount;
        String percent;
        try {
            NumberFormat nf = NumberFormat.getInstance();
            nf.setGroupingUsed(false);
            //四舍五入
            nf.setRoundingMode(RoundingMode.HALF_UP);
            //最多保留小数点后一位
            nf.setMaximumFractionDigits(1);
            nf.setMinimumFractionDigits(1);
            nf.setMaximumIntegerDigits(3);
            percent = nf.format(result);
        } catch (Exception e) {
            e.printStackTrace();
            // If formatting throws, the method falls back to "0.0", giving "0.0%".
            percent = "0.0";
        }
        return percent + "%";
    }
}
