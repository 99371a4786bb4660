/*
 * Shows one video in a VR movie view above a scrolling list of hot and newest comments, with like,
 * share and comment or reply input in a bottom bar. initData reads the intent extras, initView
 * builds the comment list with sticky headers, doAfterInit wires the player controller, sizes the
 * container and plays any video from the intent, and setListener hooks player and click events. A
 * detail request then replaces the video and restarts playback, and its reply starts the
 * related-video list, which in turn loads the first comment pages. Every network reply arrives in
 * onResponse and is routed by its request code to one handler. The video container moves between
 * 150dp, 300dp and full screen.
 */
package com.lanmerio.veltezo.view.activity;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.vr.vrplayer.VrMovieView;
import com.baidu.vr.vrplayer.VrView;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;
import com.lanmerio.veltezo.R;
import com.lanmerio.veltezo.adapter.VideoDetailAdapter;
import com.lanmerio.veltezo.app.YPApp;
import com.lanmerio.ypcommondefinemodule.util.ServerClock;
import com.lanmerio.ypcommondefinemodule.model.CommentItemModel;
import com.lanmerio.ypcommondefinemodule.model.CommentListModel;
import com.lanmerio.ypcommondefinemodule.model.CommentReplyItemModel;
import com.lanmerio.ypcommondefinemodule.model.ShareModel;
import com.lanmerio.ypcommondefinemodule.model.VideoItemModel;
import com.lanmerio.ypcommondefinemodule.model.VideoListModel;
import com.lanmerio.ypcommondefinemodule.model.V2CommentItemModel;
import com.lanmerio.veltezo.service.ReportService;
import com.lanmerio.ypbasemodule.helper.AppUtils;
import com.lanmerio.ypbasemodule.helper.DensityUtils;
import com.lanmerio.ypbasemodule.push.RequestParams;
import com.lanmerio.ypbasemodule.helper.ToastUtils;
import com.lanmerio.ypbasemodule.push.AppInfoUtil;
import com.lanmerio.ypbasemodule.push.HttpRequest;
import com.lanmerio.veltezo.view.activity.share.ShareActivity;
import com.lanmerio.veltezo.widgets.CommentReplyItemView;
import com.lanmerio.veltezo.widgets.TestView;
import com.lanmerio.veltezo.widgets.VideoControllerView;
import com.lanmerio.veltezo.widgets.recycleview.AdvancedRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 视频播放界面
 *   点赞
 */
public class VideoDetailActivity extends BaseActivity implements
        View.OnClickListener, VideoDetailAdapter.VideoActionListener,
        VideoDetailAdapter.PositionClickListener, HttpRequest.HttpCallback,
        CommentReplyItemView.OnReplyClickListener {

    @BindView(R.id.avd_recycler_view)
    AdvancedRecyclerView avdRecyclerView;

    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.movie_view)
    VrMovieView movieView;

    @BindView(R.id.video_view_container) //控制播放view大小
    FrameLayout videoViewContainer;

    /**
     * The header-click and comment-click animations set this view's big flag along with the
     * container height. The full-screen exit reads the flag to choose between 150dp and 300dp.
     */
    @BindView(R.id.avd_lin_total)
    TestView avdLinTotal;

    /**
     * Created in doAfterInit rather than bound, so it is null before that method runs.
     */
    private VideoControllerView videoController; //视频控制view

    @BindView(R.id.avd_img_share)
    ImageView avdImgShare;

    @BindView(R.id.avd_img_star)
    ImageView avdImgStar;

    @BindView(R.id.avd_text_comment)
    TextView avdTextComment;

    @BindView(R.id.avd_rel_bottom)
    RelativeLayout avdRelBottom;

    @BindView(R.id.avd_lin_bottom)
    LinearLayout avdLinBottom;

    @BindView(R.id.avd_edt_comment)
    EditText avdEdtComment;

    @BindView(R.id.avd_btn_send)
    Button avdBtnSend;

    @BindView(R.id.avd_lin_edt)
    LinearLayout avdLinEdt;

    @BindView(R.id.avd_view_content)
    RelativeLayout avdViewContent;

    @BindView(R.id.avd_rl_all)
    RelativeLayout avdRlAll;

    @BindView(R.id.avd_text_like)
    TextView avdTextLike;

    /**
     * Newest comments. Entries also present in hotComments are removed in handleComments and
     * handleHotComments, so one comment is not listed twice.
     */
    private ArrayList<CommentItemModel> comments; //评论

    private ArrayList<CommentItemModel> hotComments;  //热门

    private VideoDetailAdapter adapter;

    private VideoItemModel video;   //视频item

    private String fileId;

    /**
     * Holds the value of page from before the last comment request, so handleCommentsError can
     * roll page back.
     */
    private int lastPage; //上一页

    /**
     * Count of comment pages loaded so far. Each successful reply in handleComments adds one, and
     * refreshData resets it to 0.
     */
    private int page; //当前页

    /**
     * Set by refreshData so that the next non-empty comment page clears the old list before it is
     * appended.
     */
    private boolean refreshing;

    @BindView(R.id.avd_rl_star)
    RelativeLayout avdRlStar;

    @BindView(R.id.avd_img_cover)
    ImageView avdImgCover;

    @BindView(R.id.avd_img_play)
    ImageView avdImgPlay;

    @BindView(R.id.avd_rl_cover)
    RelativeLayout avdRlCover;

    private List<VideoItemModel> videoList; //视频流

    private String replyToName;

    /**
     * Comment id sent as ref_comment_id. An empty value posts a new top-level comment.
     */
    private String replyToId;

    private Animation likeAnimation; //点赞

    @BindView(R.id.avd_text_like_clone)
    TextView avdTextLikeClone;

    /**
     * Mirrors the controller's full-screen state so the back key can leave full screen instead of
     * closing the screen.
     */
    private boolean fullScreen = false;
    private boolean fromHot = false;
    private Bundle extras;
    /**
     * Tells handleVideoList whether to start comment loading (true) or only mark the list state
     * (false, on a change click).
     */
    private boolean firstLoad = true;

    private String coverUrl;
    /**
     * Set when the share screen is opened so onResume resumes playback instead of pausing it.
     */
    private boolean shareReturn = false;

    private boolean fromPush = false;
    /**
     * Page counter for the related-video request, kept apart from page. It is incremented before
     * each request, so the first call asks for page 1.
     */
    private int commentPage = 0;

    private PowerManager.WakeLock wakeLock;
    private long endTime;
    /**
     * Server-clock time taken in onStart. onCompletion compares it with endTime to decide whether
     * the viewing is reported.
     */
    private long startTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initConfig() {
        super.initConfig();
    }

    @Override
    public void initData() {
        // Keeps the display awake while this window is showing, so long playback does not dim the
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        com.baidu.vr.vrplayer.VrPlayerSdk.init("YOUR_BAIDU_VR_APP_KEY");

        comments = new ArrayList<>();
        hotComments = new ArrayList<>();
        videoList = new ArrayList<>();

        // Without extras, video and fileId stay null and both flags stay false.
        if (getIntent() != null && getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            video = (VideoItemModel) extras.getSerializable("field_video_item");
            fileId = extras.getString("key_video_file_id");
            fromHot = extras.getBoolean("key_is_from_hot", false);
            fromPush = extras.getBoolean("key_is_from_push", false);
        }
    }

    @Override
    public void initView() {
        // The adapter receives the same comments and hotComments lists that the response handlers
        // later fill.
        adapter = new VideoDetailAdapter(this, comments, hotComments);

        avdRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Scrolling to the end asks for the next comment page through loadMoreComments.
        avdRecyclerView.setOnLoadMoreListener(new AdvancedRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreComments();
            }
        });

        // The touch listener below needs this same decoration instance to map taps onto the
        // headers it draws.
        final StickyRecyclerHeadersDecoration stickyAdapter = new StickyRecyclerHeadersDecoration(adapter);
        RecyclerView topRecyclerView = avdRecyclerView.getRecyclerView();
        topRecyclerView.addItemDecoration(stickyAdapter);

        final StickyRecyclerHeadersTouchListener headersDecor = new StickyRecyclerHeadersTouchListener(topRecyclerView, stickyAdapter);

        headersDecor.setOnHeaderClickListener(new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View headerView, int adapterPosition, long headerId) {
                // A header tap jumps the list to its top and grows the video container from 150dp
                // to 300dp over 300 ms. The height is rewritten on each frame and requestLayout
                // applies it, so at the midpoint it is about 225dp.
                avdRecyclerView.getRecyclerView().scrollToPosition(0);
                ValueAnimator va = ValueAnimator.ofInt(DensityUtils.dp2px(VideoDetailActivity.this, 150.0F), DensityUtils.dp2px(VideoDetailActivity.this, 300.0F));
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        videoViewContainer.getLayoutParams().height =
                                value.intValue();
                        videoViewContainer.requestLayout();
                    }
                });

                va.setDuration(300);
                va.start();
                // Records the larger size, so leaving full screen later restores 300dp rather than
                // 150dp.
                avdLinTotal.setIsbig(true);
            }
        });

        // adapter 数据改变时刷新悬浮头部
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Sticky headers are cached, so they must be invalidated to redraw after comment
                // counts or contents change.
                stickyAdapter.invalidateHeaders();
            }
        });

        topRecyclerView.addOnItemTouchListener(headersDecor);
        avdRecyclerView.setAdapter(adapter);
    }

    @Override
    public void doAfterInit() {
        // Loaded once here and replayed by handleLikeSuccess on each successful like.
        likeAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_video_like);
        videoController = new VideoControllerView(this);
        // The controller drives playback on movieView and anchors its overlay to it.
        videoController.setMediaPlayer(movieView);
        videoController.setAnchorView(movieView);
        videoController.setOnFullScreenClickListener(new VideoControllerView.FullScreenListener() {
            @Override
            public void onFullScreenChanged(boolean isFullScreen) {
                // Entering or leaving full screen always closes the comment input and hides the
                // bottom bar first.
                showCommentInput(false, "");
                hideBottomBar();

                // Only wider-than-tall videos rotate the screen. For example, 1920x1080 switches
                // to sensor landscape, while 1080x1920 stays portrait and the container simply
                // fills the window.
                if (Integer.valueOf(video.getWidth()) > Integer.valueOf(video.getHeight())) {
                    fullScreen = isFullScreen;
                    setRequestedOrientation(isFullScreen? ActivityInfo
                            .SCREEN_ORIENTATION_SENSOR_LANDSCAPE: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    avdLinTotal.setIsFullScreen(isFullScreen);
                    avdRecyclerView.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
                    avdLinBottom.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
                    // The controller's more button is shown only outside full screen.
                    videoController.setImgMoreShow(isFullScreen? false:true);
                    if (isFullScreen) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) videoViewContainer.getLayoutParams();
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        videoViewContainer.setLayoutParams(lp);

                    } else {

                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) videoViewContainer.getLayoutParams();

                        // On exit the height returns to the size the big flag records: 150dp when
                        // small, or 300dp at full screen width when big.
                        if (!avdLinTotal.getIsBig()) {
                            linearParams.height = DensityUtils.dp2px(VideoDetailActivity.this, 150.0F);
                        } else {
                            linearParams.height = DensityUtils.dp2px(VideoDetailActivity.this, 300.0F);
                            linearParams.width = DensityUtils.getScreenWidth(VideoDetailActivity.this);

                            videoViewContainer.setLayoutParams(linearParams);
                        }
                    }
                } else {
                    // Tall or square video: same state changes but with no orientation change, and
                    // the bottom bar is shown again on exit.
                    fullScreen = isFullScreen;
                    avdLinTotal.setIsFullScreen(isFullScreen);
                    avdRecyclerView.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
                    avdLinBottom.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
                    videoController.setImgMoreShow(isFullScreen? false:true);
                    if (isFullScreen) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) videoViewContainer.getLayoutParams();
                        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        videoViewContainer.setLayoutParams(lp);
                        hideBottomBar();
                    } else {
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) videoViewContainer.getLayoutParams();

                        if (!avdLinTotal.getIsBig()) {
                            linearParams.height = DensityUtils.dp2px(VideoDetailActivity.this, 150.0F);
                        } else {
                            linearParams.height = DensityUtils.dp2px(VideoDetailActivity.this, 300.0F);
                            linearParams.width = DensityUtils.getScreenWidth(VideoDetailActivity.this);

                            videoViewContainer.setLayoutParams(linearParams);
                        }
                        showBottomBar();
                    }
                }
            }
        });
        videoController.setOnBackClickListener(new VideoControllerView.BackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // Pull-to-refresh is turned off, so comments are reloaded only through refreshData.
        avdRecyclerView.setSwipeEnable(false);

        // Videos opened with the hot flag start at the small 150dp height and clear the big flag.
        // All others start at 300dp.
        if (fromHot) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) videoViewContainer.getLayoutParams();
            linearParams.height = DensityUtils.dp2px(VideoDetailActivity.this, 150.0F);
            linearParams.width = DensityUtils.getScreenWidth(VideoDetailActivity.this);
            videoViewContainer.setLayoutParams(linearParams);
            avdLinTotal.setIsbig(false);
        } else {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) videoViewContainer.getLayoutParams();
            linearParams.height = DensityUtils.dp2px(VideoDetailActivity.this, 300.0F);
            linearParams.width = DensityUtils.getScreenWidth(VideoDetailActivity.this);
            videoViewContainer.setLayoutParams(linearParams);
        }

        avdLinTotal.setRecycleView(avdRecyclerView);
        avdLinTotal.setFrameLayout(videoViewContainer);

        // A video passed in the intent is shown and played at once, before the server copy
        // arrives. A has_like of 1 picks the liked icon.
        if (video != null) {
            if (video.getHas_like() == 1) {
                avdImgStar.setImageResource(R.drawable.selector_video_detail_like);
            } else {
                avdImgStar.setImageResource(R.drawable.selector_video_detail_nolike);
            }

            coverUrl = video.getCover_image();

            // The play URL prefers the hd address, then sd, then ld, and stays an empty string
            // when none is present.
            String playUrl = "";
            if (video.getAddresses().getHd() != null) {
                playUrl = video.getAddresses().getHd().getUrl();
            } else if (video.getAddresses().getSd() != null) {
                playUrl = video.getAddresses().getSd().getUrl();
            } else if (video.getAddresses().getLd() != null) {
                playUrl = video.getAddresses().getLd().getUrl();
            }
            playVideo(playUrl, video.getTitle());
            adapter.setVideoInfo(video);
            avdRecyclerView.setLoadComplete();
        }
        // Runs even when the intent carried a video, so the server copy replaces it in
        // handleVideoDetail, restarts playback and starts comment loading.
        requestVideoDetail();
    }

    /**
     * Sends request code 8, answered in handleVideoDetail. o is a random integer from 1 to 5 and r
     * a random integer from 1,000,000 up to just under 1,001,000,000. Both values, with fileId, go
     * to getSign, and the result is sent as s. The token is added only when the user is logged in.
     */
    private void requestVideoDetail() {
        int o = (int) (1 + Math.random() * 5);
        int r = (int) (1000000 + Math.random() * 1E09);
        String token = AppInfoUtil.getToken(this);
        RequestParams params = RequestParams.create().put("file_id", fileId).put("r", r).put("o", o).put("s", AppUtils.getSign(r, o, fileId));
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        HttpRequest.get(this, 8, params.build(), this, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In full screen the back key only asks the controller to leave full screen, which calls
        // the full-screen listener, and the event is consumed. Otherwise the default handling
        // closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && fullScreen) {
            videoController.setFullScreen(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setListener() {
        // The progress bar is shown while buffering or seeking, and hidden once rendering starts,
        // buffering ends or a seek completes.
        movieView.setOnRenderStartListener(new VrMovieView.RenderStartListener() {
            @Override
            public void onRenderStart() {
                hideProgress();
            }
        });
        movieView.setOnBufferingStartListener(new VrMovieView.BufferingStartListener() {
            @Override
            public void onBufferingStart() {
                showProgress();
            }
        });
        movieView.setOnBufferingEndListener(new VrMovieView.BufferingEndListener() {
            @Override
            public void onBufferingEnd() {
                hideProgress();
            }
        });
        movieView.setOnSeekStartListener(new VrMovieView.SeekStartListener() {
            @Override
            public void onSeekStart() {
                showProgress();
            }
        });
        movieView.setOnSeekCompleteListener(new VrMovieView.SeekCompleteListener() {
            @Override
            public void onSeekComplete() {
                hideProgress();
            }
        });
        movieView.setOnSeekLoadCompleteListener(new VrMovieView.SeekLoadCompleteListener() {
            @Override
            public void onSeekLoadComplete() {
                hideProgress();
            }
        });
        movieView.setOnBufferingUpdateListener(new VrMovieView.BufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int percent) {
            }
        });
        movieView.setOnCompletionListener(new VrMovieView.CompletionListener() {
            @Override
            public void onCompletion() {
                // At the end of playback the screen leaves full screen, rewinds to 0, hides the
                // controls and shows the cover with its play button.
                videoController.setFullScreen(false);
                movieView.seekTo(0L);
                videoController.hideTemporarily();
                avdRlCover.setVisibility(View.VISIBLE);
                // The viewing is reported only if the server-clock time since onStart reaches 80%
                // of the duration. For example, a duration of 60000 gives a threshold of 48000, so
                // 50000 elapsed reports and 30000 does not.
                endTime = ServerClock.getInstance().getServerTimeMillis();
                int postion = (int) (movieView.getDuration() * 0.8);
                if (endTime - startTime >= postion) {
                    Intent serviceIntent = new Intent(VideoDetailActivity.this, ReportService.class);
                    // ReportService receives the file id, report type 1 and the push flag.
                    serviceIntent.putExtra("key_video_file_id", video.getFile_id());
                    serviceIntent.putExtra("field_report_type", 1);
                    serviceIntent.putExtra("key_is_from_push", fromPush);
                    AppUtils.startService(VideoDetailActivity.this, serviceIntent);
                }
            }
        });

        movieView.setOnClickListener(new VrView.ClickListener() {
            @Override
            public void onClick(MotionEvent e) {
                // A tap while playing only shows the controller. A tap while paused also resumes
                // playback and sets the play button state first.
                if (movieView.isPlaying()) {
                    videoController.showController();
                } else {
                    videoController.updatePlayButton(true);
                    movieView.resume();
                    videoController.showController();
                }
            }
        });

        avdRelBottom.setOnClickListener(this);
        avdRlAll.setOnClickListener(this);
        avdBtnSend.setOnClickListener(this);
        adapter.setPositionClickListener(this);
        adapter.setReplyViewListener(this);
        adapter.setCommentClickListener(new VideoDetailAdapter.CommentClickListener() {
            public void onCommentClick(CommentItemModel commentItem) {
            }
        });
        avdImgStar.setOnClickListener(this);
        adapter.setCommentLikeListener(new VideoDetailAdapter.CommentLikeListener() {
            @Override
            public void onCommentLike(CommentItemModel item) {
                // The operation is chosen from the item's has_like value when the callback runs: 0
                // sends del, anything else sends add.
                String op = (item.getHas_like() == 0) ? "del" : "add";
                setCommentLike(item.getId(), op);
            }
        });
        avdImgPlay.setOnClickListener(this);
        avdImgShare.setOnClickListener(this);
        adapter.setBackToTopListener(new VideoDetailAdapter.BackToTopListener() {
            @Override
            public void onBackToTop(int position) {
                avdRecyclerView.getRecyclerView().scrollToPosition(position);
            }
        });
        adapter.setVideoActionListener(this);
    }

    /**
     * A del option sends request 15 and any other option sends 14. Both replies are routed to
     * handleOther.
     */
    private void setCommentLike(String commentId, String option) {
        RequestParams params = RequestParams.create().put("token", AppInfoUtil.getToken(this))
                .put("file_id", video.getFile_id()).put("comment_id", commentId);
        if ("del".equals(option)) {
            HttpRequest.get(this, 15, params.build(), this);
        } else {
            HttpRequest.get(this, 14, params.build(), this);
        }
    }

    /**
     * While composing, the bottom bar's label is hidden and its tap disabled. avdLinTotal keeps a
     * bottom margin equal to the bar's height so the bar does not cover it.
     */
    protected void enterCommentMode() {
        avdTextComment.setVisibility(View.INVISIBLE);
        avdRelBottom.setEnabled(false);
        avdLinEdt.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avdLinTotal.getLayoutParams();
        params.bottomMargin = avdLinBottom.getHeight();
    }

    protected void exitCommentMode() {
        avdTextComment.setVisibility(View.VISIBLE);
        avdRelBottom.setEnabled(true);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avdLinTotal.getLayoutParams();
        params.bottomMargin = avdLinBottom.getHeight();
    }

    protected void showBottomBar() {
        avdLinBottom.setVisibility(View.VISIBLE);
    }

    /**
     * With the bar gone, the margin drops to 0 so avdLinTotal reaches the bottom edge.
     */
    protected void hideBottomBar() {
        avdLinBottom.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avdLinTotal.getLayoutParams();
        params.bottomMargin = 0;
    }

    /**
     * Opening the input shows the edit row and the overlay, leaves the bar INVISIBLE so its space
     * is kept, shows the keyboard and focuses the field. The hint is set to a reply prompt only
     * when a name is given.
     */
    protected void showCommentInput(boolean isbool, String hint) {
        avdLinEdt.setVisibility(isbool ? View.VISIBLE : View.GONE);
        avdLinBottom.setVisibility(isbool ? View.INVISIBLE : View.VISIBLE);
        avdRlAll.setVisibility(isbool ? View.VISIBLE : View.GONE);

        if (isbool) {
            DensityUtils.showSoftInput(avdEdtComment.getContext());
            avdEdtComment.requestFocus(); //获取焦点
            if (!TextUtils.isEmpty(hint)) {
                avdEdtComment.setHint("回复：" + hint);
            }
        } else {
            // On close the draft stays in the edit field and is mirrored on the bar's label. The
            // placeholder text is shown when the draft is empty.
            if (!TextUtils.isEmpty(AppUtils.getText(avdEdtComment))) {
                avdTextComment.setText(AppUtils.getText(avdEdtComment));
            } else {
                avdTextComment.setText("写评论...");
            }
            DensityUtils.hideSoftInput(VideoDetailActivity.this, avdEdtComment);
        }
    }

    public void hideProgress() {
        progress.setVisibility(View.GONE);
    }

    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing until video is set. It saves page to lastPage and asks for the following page:
     * with page at 2 it requests 3, a success makes page 3 and a failure restores 2.
     */
    private void loadMoreComments() {
        if (video != null) {
            lastPage = page;
            RequestParams params = RequestParams.create().put("file_id", video.getFile_id())
                    .put("page", page + 1);
            if (!TextUtils.isEmpty(AppInfoUtil.getToken(this))) {
                params.put("token", AppInfoUtil.getToken(this));
            }
            HttpRequest.get(this, 10, params.build(), this);
        }
    }

    /**
     * Hot comments come from one request (code 11) with no page parameter.
     */
    private void loadHotComments() {
        String token = AppInfoUtil.getToken(this);
        RequestParams params = RequestParams.create().put("file_id", video.getFile_id());
        if (!TextUtils.isEmpty(token)) {
            params.put("token", AppInfoUtil.getToken(this));
        }
        HttpRequest.get(this, 11, params.build(), this);
    }

    /**
     * Only a successful, non-empty reply replaces the hot list. An empty or failed reply keeps the
     * previous one. Duplicates are then removed from the newest list by equals.
     */
    private void handleHotComments(boolean offLine, int statusCode, CommentListModel listModel) {
        if (offLine) {
            if (statusCode == 0 &&
                    (!listModel.getItems().isEmpty()) ) {
                hotComments.clear();
                hotComments.addAll(listModel.getItems().stream().map(V2CommentItemModel::getData).collect(Collectors.toList()));
                adapter.setHotCommentCount(listModel.getPager().getTotal());
                comments.removeAll(hotComments);
                avdRecyclerView.setLoadComplete(); //加载完成
            }
        }
    }

    @Override
    public void onResponse(boolean done, int responseStatus, int request, String eventMsg, Object data) {
        if (request == 8) {
            handleVideoDetail(done, responseStatus, (VideoItemModel) data);
        } else if (request == 9) {
            handleReplySent(done, responseStatus, (CommentReplyItemModel) data);
        } else if (request == 10) {
            handleComments(done, responseStatus, (CommentListModel) data);
        } else if (request == 11) {
            handleHotComments(done, responseStatus, (CommentListModel) data);
        } else if (request == 12) {
            handleLikeSuccess(done, responseStatus);
        } else if (request == 13) {
            handleCancelLike(done, responseStatus);
        } else if (request == 14 || request == 15) {
            handleOther(done, responseStatus, data);
        } else if (request == 34) {
            handleVideoList(done, responseStatus, (VideoListModel) data);
        }
    }

    /**
     * A null or empty related-video list leaves the adapter untouched and starts no comment
     * loading.
     */
    private void handleVideoList(boolean offLine, int statusCode, VideoListModel listModel) {
        if (offLine) {
            //Code=0为正确
            if (statusCode == 0) {
                videoList = listModel.getItems();
                if(videoList!=null&&!videoList.isEmpty()){
                    adapter.setVideoItems(videoList);
                    // The first load starts both comment requests. Later change clicks only set
                    // the list's load state to 2.
                    if (firstLoad) {
                        loadMoreComments();
                        loadHotComments();
                    } else {
                        avdRecyclerView.setLoadState(2);
                    }
                }
            }
        }
    }

    private void handleOther(boolean done, int responseStatus, Object data) {
    }

    /**
     * Besides updating the icon and like count, it returns result 1 with cancel_fav set, for the
     * screen that opened this one.
     */
    private void handleCancelLike(boolean done, int responseStatus) {
        if (done) {
            if (responseStatus == 0) {
                video.setHas_like(0);
                adapter.updateLikeCount(0);
                Intent intent = new Intent();
                intent.putExtra("cancel_fav", true);
                setResult(1, intent);
                if (avdImgStar != null) {
                    avdImgStar.setImageResource(R.drawable.selector_video_detail_nolike);
                }
            }
        }
    }

    /**
     * A success shows the clone label and plays the like animation on it. The Handler hides the
     * label again after 1000 ms. has_like and the adapter's like count are then set.
     */
    private void handleLikeSuccess(boolean done, int responseStatus) {
        if (done) {
            if (responseStatus == 0) {
                avdTextLikeClone.setVisibility(View.VISIBLE);
                avdTextLikeClone.startAnimation(likeAnimation);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        avdTextLikeClone.setVisibility(View.INVISIBLE);
                    }
                }, 1000);

                video.setHas_like(1);
                adapter.updateLikeCount(1);
                if (avdImgStar != null) {
                    avdImgStar.setImageResource(R.drawable.selector_video_detail_like);
                }
            }
        }
    }

    private void handleComments(boolean done, int responseStatus, CommentListModel data) {
        // The refresh indicator is stopped first, whatever the outcome.
        avdRecyclerView.setRefreshing(false);
        if (done) { //数据请求完毕并且解析正确
            if (responseStatus == 0) {
                // page advances on any success, even an empty one. An empty page marks the list as
                // having no more data.
                page++;
                if (data.getItems().isEmpty()) {
                    avdRecyclerView.setNoMoreData();
                    avdRecyclerView.setLoadComplete();
                } else {
                    // The first non-empty page after refreshData replaces the list instead of
                    // appending, and scrolls back to the top.
                    if (refreshing) { //刷新重新设置
                        refreshing = false;
                        comments.clear();
                        avdRecyclerView.resetNoMoreData();
                        avdRecyclerView.getRecyclerView().scrollToPosition(0);
                    }
                    List<CommentItemModel> newComments = new ArrayList<>(data.getItems().stream().map(V2CommentItemModel::getData).collect(Collectors.toList()));
                    newComments.removeAll(hotComments);
                    comments.addAll(newComments);
                    adapter.setNewCommentCount(data.getPager().getTotal());
                    avdRecyclerView.setLoadComplete();  //加载完成
                    // Small totals keep loading. For example, a first page of 6 comments gives 6,
                    // which is 10 or less, so page 2 is requested at once; this repeats until the
                    // list exceeds 10 or a page comes back empty.
                    if (comments.size() <= 10) {
                        loadMoreComments();
                    }
                }
            } else {
                handleCommentsError();
            }
        } else {
            handleCommentsError();
        }
    }

    /**
     * Rolls page back to its value before the failed request. The error view appears only when
     * there is nothing to show.
     */
    private void handleCommentsError() {
        page = lastPage;
        refreshing = false;
        if (comments.isEmpty()) {
            avdRecyclerView.showError();
        }
    }

    /**
     * Restarts comments from page 0. With all true it goes through the related-video request,
     * whose reply then loads comments. With false it reloads the newest and hot comments directly.
     */
    public void refreshData(boolean all) {
        refreshing = true;
        lastPage = page;
        page = 0;
        if (comments.isEmpty()) {
            avdRecyclerView.showLoading();
        }
        if (all) {
            requestComments(true);
        } else {
            loadMoreComments();
            loadHotComments();
        }
    }

    private void requestComments(boolean firstLoadFlag) {
        this.firstLoad = firstLoadFlag;
        commentPage++;
        // The intent's fileId is used when present; otherwise the loaded video's id is used.
        RequestParams params = RequestParams.create().put("file_id", !TextUtils.isEmpty(fileId) ? fileId
                : video.getFile_id()).put("page", commentPage);
        if (!TextUtils.isEmpty(AppInfoUtil.getToken(this))) {
            params.put("token", AppInfoUtil.getToken(this));
        }
        HttpRequest.get(this, 34, params.build(), this);
    }

    /**
     * The send button, disabled in sendComment, is re-enabled on any reply. A success also clears
     * the reply target and draft and reloads comments from page 0.
     */
    private void handleReplySent(boolean done, int responseStatus, CommentReplyItemModel data) {
        if (avdBtnSend != null)
            avdBtnSend.setEnabled(true);
        if (done) {
            if (responseStatus == 0) {
                ToastUtils.show(getApplicationContext(), "发送成功"); //评论成功提醒
                replyToId = "";
                avdEdtComment.setText("");
                avdEdtComment.setHint("");
                avdTextComment.setText("写评论...");
                refreshData(false);
            }
        }
    }

    /**
     * A failed or non-zero reply closes the screen. A success with no data shows a warning and
     * closes. Otherwise the server copy replaces video, playback restarts with its URL, and
     * refreshData(true) starts the related-video and comment loading.
     */
    private void handleVideoDetail(boolean done, int responseStatus, VideoItemModel data) {
        if (done) {
            if (responseStatus == 0) {
                if (data == null) {
                    ToastUtils.show(getApplicationContext(), "视频不见了",
                            ToastUtils.ToastType.WARNING);
                    finish();
                } else if (done && responseStatus == 0) {
                    video = data;
                    if (video.getHas_like() == 1) {
                        avdImgStar.setImageResource(R.drawable.selector_video_detail_like);
                    } else {
                        avdImgStar.setImageResource(R.drawable.selector_video_detail_nolike);
                    }

                    coverUrl = video.getCover_image();
                    String playUrl = "";
                    if (video.getAddresses().getHd() != null) {
                        playUrl = video.getAddresses().getHd().getUrl();
                    } else if (video.getAddresses().getSd() != null) {
                        playUrl = video.getAddresses().getSd().getUrl();
                    } else if (video.getAddresses().getLd() != null) {
                        playUrl = video.getAddresses().getLd().getUrl();
                    }
                    playVideo(playUrl, video.getTitle());
                    adapter.setVideoInfo(video);
                    avdRecyclerView.setLoadComplete();
                    refreshData(true);
                }
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * The player is reinitialised with fixed parameters on every call before the path is set. It
     * starts by itself only on a wifi connection; on other networks the progress bar is hidden and
     * playback waits for a tap.
     */
    private void playVideo(String url, String title) {
        movieView.initPlayerWithParams(1, 5, 101, 207, 2);
        movieView.setVideoPath(url);
        movieView.setVideoName(title);
        if (AppInfoUtil.getNetworkType(this).equals("wifi")) {
            movieView.resume();
        } else {
            hideProgress();
        }

    }

    @Override
    protected void onDestroy() {
        // The viewed video moves to the front of the stored history. The first entry with the same
        // file id is dropped, then the list is trimmed: 29 stored entries plus this one makes 30,
        // so the last one is removed and 29 remain.
        movieView.destroy();
        if (video != null) {
            List<VideoItemModel> videoList = AppUtils.getHistoryVideos(this);

            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).getFile_id().equals(video.getFile_id())) {
                    videoList.remove(i);
                    break;
                }
            }
            videoList.add(0, video);

            if (videoList.size() >= 30) {
                videoList.remove(videoList.size() - 1);
            }
            AppUtils.saveHistoryVideos(this, videoList);
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a rotation the player's spherical view is rebuilt for the new size.
        movieView.refreshSphericalView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avd_img_play: //播放
                avdRlCover.setVisibility(View.GONE);
                hideProgress();
                // The cover is hidden on any tap, but playback resumes only when a network is
                // available.
                if(AppInfoUtil.isNetworkAvailable(this)){
                    movieView.resume();
                }
                break;
            case R.id.avd_rl_all:   //点击有评论虚化layout
                showCommentInput(false, "");
                break;
            case R.id.avd_rel_bottom: //评论bottom
                onCommentClick();
                break;
            case R.id.avd_img_share: //分享
                shareVideo(false);
                break;
            case R.id.avd_img_star: //喜欢
                toggleLike();
                break;
            case R.id.avd_btn_send: //评论
                sendComment();
                break;
        }
    }


    /**
     * The author's nickname is filled into the share text, or an empty string when the video,
     * member or nickname is null, along with the app name.
     */
    public String getShareText(){
        return getString(R.string.share_dersc,(video != null&&video.getMember()!=null&&video.getMember().getNickname()!=null?video.getMember().getNickname() : ""), YPApp.getInstance().getAppName()); //分享
    }


    public void shareVideo(boolean isRport) {
        if (video == null) {
            return;
        }
        // Lets onResume resume playback when the user comes back from sharing.
        shareReturn = true;

        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("key_share", new ShareModel(video.getFile_id(), video
                .getTitle(), getShareText(), video.getCover_image(), video.getShare_url(), video.getInform_url(),
                video.getId()));
        // When asked, an extra marks the share screen as needing a report option.
        if(isRport){
            intent.putExtra("key_share_need_report", "key_share_need_report");
        }
        startActivity(intent);
    }
    //点赞
    public void toggleLike() {
        // Closes the input first. It then unlikes when has_like is 1 and likes otherwise.
        showCommentInput(false, "");
        if (video != null) {
            if (video.getHas_like() == 1) {
                unlikeVideo();
            } else {
                likeVideo();
            }
        }
    }

    private void likeVideo() {
        // The animation runs before the request. The icon and count change only after
        // handleLikeSuccess sees a success.
        animateLikeButton();
        RequestParams params = RequestParams.create().put("token", AppInfoUtil.getToken(this)).put("file_id", video
                .getFile_id());
        HttpRequest.post(this, 12, params.build(), this);
    }

    private void unlikeVideo() {
        RequestParams params = RequestParams.create().put("token", AppInfoUtil.getToken(this)).put("file_id", video
                .getFile_id());
        HttpRequest.post(this, 13, params.build(), this);
    }

    /**
     * Closing the input first copies the draft onto the bar label. Empty text sends nothing.
     * Otherwise the send button stays disabled until handleReplySent sees a reply.
     */
    public void sendComment() {
        showCommentInput(false, "");
        String comment = AppUtils.getText(avdEdtComment);
        if (TextUtils.isEmpty(comment)) {

            return; //内容为空
        } else {
            avdBtnSend.setEnabled(false);
            postComment(comment);
        }

    }
    //评论
    private void postComment(String comment) {
        RequestParams params = RequestParams.create().put("token", AppInfoUtil.getToken(this)).put("file_id",
                video.getFile_id()).put("comment", comment);
        // ref_comment_id is sent only when replying to a comment.
        if (!TextUtils.isEmpty(replyToId)) {
            params.put("ref_comment_id", replyToId);
        }
        HttpRequest.post(this, 9, params.build(), this);
    }

    public void onCommentClick() {
        // A missing token means the user is not logged in. The login screen then opens with
        // key_login_judge, and a warning toast is shown.
        boolean islogin = !TextUtils.isEmpty(AppInfoUtil.getToken(this));
        if (!islogin) {
            Bundle bundle = new Bundle();
            bundle.putString("key_login_judge", "key_login_judge");
            openActivity(LoginActivity.class, bundle);
            ToastUtils.show(getApplicationContext(), "需要登录才能评论",
                    ToastUtils.ToastType.WARNING);
        } else {
            avdEdtComment.requestFocus(); //获取焦点
            replyToId = "";
            avdEdtComment.setText("");
            avdEdtComment.setHint("");
            avdTextComment.setText("写评论...");
            showCommentInput(true, "");
            // To make room for the keyboard, a big video shrinks from 300dp to 150dp over 300 ms
            // and its flag is cleared.
            if (avdLinTotal.getIsBig()) {
                avdLinTotal.setIsbig(false);
                ValueAnimator va = ValueAnimator.ofInt(DensityUtils.dp2px(VideoDetailActivity.this, 300.0F), DensityUtils.dp2px(VideoDetailActivity.this, 150.0F));
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Integer value = (Integer) animation.getAnimatedValue();
                        videoViewContainer.getLayoutParams().height =
                                value.intValue();
                        videoViewContainer.requestLayout();
                    }
                });

                va.setDuration(300);
                va.start();
            }
        }
    }

    @Override
    public void onPositionClick(int position) { //一级评论中
        if (!AppUtils.checkLogin(this)) {
            return;
        }
        // Negative adapter positions are ignored, and so is a position with no comment item.
        if (position < 0) {
            return;
        }

        CommentItemModel commentItemModel = adapter.getCommentItem(position);

        if (commentItemModel != null) {
            replyToId = commentItemModel.getId();
            replyToName = commentItemModel.getMember().getNickname();
            showCommentInput(true, commentItemModel.getMember().getNickname());
        }

    }

    @Override
    public void onReplyClick(CommentReplyItemModel reply, String replyFrom,
                             String toNickname, String id) {
        if (!AppUtils.checkLogin(this)) {
            return;
        }
        if (reply == null) {
            return;
        }

        // A blank name becomes a single space, so the reply hint is still set.
        if (TextUtils.isEmpty(replyFrom)) {
            replyFrom = " ";
        }
        replyToName = replyFrom;
        replyToId = id;
        showCommentInput(true, replyFrom);
    }

    @Override
    public void onChangeClick() {
        // Fetches the next related-video page without starting comment loading.
        requestComments(false);
    }

    @Override
    public void onVideoClick(String videoFileId) {
        // A related video opens in a new instance of this screen that carries only the file id and
        // fetches its own details. This one is finished.
        Bundle bundle = new Bundle();
        bundle.putString("key_video_file_id", videoFileId);
        openActivity(VideoDetailActivity.class, bundle);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from sharing resumes playback and hides the cover. Any other resume keeps
        // the player paused until the user taps.
        if (shareReturn) {
            movieView.resume();

            if (avdRlCover != null) {
                avdRlCover.setVisibility(View.GONE);
            }
            shareReturn = false;
        } else {
            movieView.pause();
        }
        if (adapter != null) {
            adapter.onActivityResume(activityState);
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        movieView.pause();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The watch-time start is taken on each onStart, so the completion check measures time
        // since the screen last became visible.
        startTime = ServerClock.getInstance().getServerTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
    //点赞动画
    private void animateLikeButton() {


        // The clone label is moved by the on-screen offset between itself and the like label. For
        // example, the like label at (100, 800) and the clone at (300, 900) give right and bottom
        // margins of 200 and 100.
        int[] likeLocations = new int[2];
        avdTextLike.getLocationOnScreen(likeLocations);

        int finalStartX = likeLocations[0];
        int finalStartY = likeLocations[1];

        int[] likeCloneLocations = new int[2];
        avdTextLikeClone.getLocationOnScreen(likeCloneLocations);
        int finalEndX = likeCloneLocations[0];
        int finalEndY = likeCloneLocations[1];

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) avdTextLikeClone.getLayoutParams();


        int xOffset = finalEndX - finalStartX;
        int yOffset = finalEndY - finalStartY;
        // If either offset is 0, the clone keeps its current layout.
        if (xOffset == 0 || yOffset == 0) {
            return;
        }
        params.setMargins(0, 0, xOffset, yOffset);
        avdTextLikeClone.setLayoutParams(params);
    }


}
