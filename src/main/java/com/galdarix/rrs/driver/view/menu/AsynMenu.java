/*
 * Builds a bottom menu from the bottom_arc_memu layout. It has a pulsing ripple start view, a
 * status button that fans out three inner buttons with a quit button and a shadow, and a
 * MenuListener through which the host supplies state and receives events. Tapping the ripple, when
 * the listener allows it, runs startListening: the ripple moves and shrinks onto the status
 * button's spot, then the status button is revealed. Tapping the status button opens the fan, and
 * the inner and quit buttons close it through animateToState. The home button closes it and moves
 * the ripple back. setMyListener must be called before any tap that reaches the listener.
 */
package com.galdarix.rrs.driver.view.menu;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.c.a.a_2;
import com.c.a.b_2;
import com.c.a.c;
import com.c.a.j;
import com.galdarix.rrs.driver.R;
import com.galdarix.rrs.driver.utils.DensityUtils;
import com.galdarix.rrs.driver.view.RippleBackground;

public class AsynMenu extends FrameLayout implements View.OnClickListener {
    Button doingButton;
    Button homeButton;

    /**
     * Flipped only in the state 2 callback of animateToState. The pause and status texts are
     * chosen from its value before the flip.
     */
    public boolean pausedState;
    public RippleBackground rippleBackground;
    public Button listenStatusButton;
    public Button pauseButton;
    ImageButton quitButton;   //返回

    /**
     * True while the three inner buttons are fanned out. Every onClick branch except the ripple
     * tap flips it; the home branch does so only when the listener reports no menu animation.
     */
    private boolean menuOpen;
    private boolean clickEnabled;//button是否可点击
    private View shadowView;
    public MenuListener listener;
    /**
     * Kept so the DensityUtils.dp2px calls can turn the fixed offsets into this context's values.
     */
    private Context context;

    /**
     * All three constructors end in initViews, so the child fields are filled however the view is
     * created.
     */
    public AsynMenu(Context context) {
        super(context);
        this.context = context;
        initViews(context);
    }

    public AsynMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews(context);
    }

    public AsynMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    //初始化布局
    private void initViews(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.bottom_arc_memu, this);

        // Children are looked up only after inflate has attached the layout to this view. The
        // ripple pulse starts at once, so the idle menu shows it running.
        rippleBackground = (RippleBackground) findViewById(R.id.btn_listen_orders);
        //点击列单
        rippleBackground.setOnClickListener(this);
        rippleBackground.startRippleAnimation();
        listenStatusButton = (Button) findViewById(R.id.btn_listen_status);
        listenStatusButton.setOnClickListener(this);
        doingButton = (Button) findViewById(R.id.btn_listen_doing);
        homeButton = (Button) findViewById(R.id.btn_stop_home);
        pauseButton = (Button) findViewById(R.id.btn_listen_pause);
        doingButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        quitButton = (ImageButton) findViewById(R.id.btn_listen_orders_quit);
        quitButton.setOnClickListener(this);

        shadowView = (View) findViewById(R.id.menu_shadow);
    }

    //button是否可点击
    public void setClickEnable(boolean clickEnable){
        this.clickEnabled = clickEnable;
    }

    /**
     * Any value other than VISIBLE, INVISIBLE included, hides the ripple with GONE, so it also
     * takes no layout space.
     */
    public void setStartButtonVisiable(int visiable){
        if(visiable == View.VISIBLE){
            rippleBackground.setVisibility(VISIBLE);
        }else {
            rippleBackground.setVisibility(View.GONE);
        }
    }

    public void setMyListener(MenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_listen_status:
                //菜单已展开则收起
                if (menuOpen) {
                    animateToState(0);
                } else {
                    //展开3个内层按钮
                    doingButton.setVisibility(View.VISIBLE);
                    // The doing button copies the status button's current text, e.g. "听单中" after
                    // startListening.
                    doingButton.setText(listenStatusButton.getText());
                    pauseButton.setVisibility(View.VISIBLE);
                    homeButton.setVisibility(View.VISIBLE);
                    shadowView.setVisibility(VISIBLE);
                    quitButton.setVisibility(VISIBLE);

                    // Each entry gives a view, a property and its start and end values. The status
                    // button scales 1 to 0 and quit 0 to 1. Through DensityUtils.dp2px, doing
                    // shifts left by 107, home up by 107, pause diagonally by 68 on both axes, and
                    // the shadow by 190 on both axes.
                    c set = new c();
                    set.a(
                            j.a(listenStatusButton, "scaleX", 1, 0),
                            j.a(listenStatusButton, "scaleY", 1, 0),
                            j.a(quitButton, "scaleX", 0, 1),
                            j.a(quitButton, "scaleY", 0, 1),
                            j.a(shadowView, "translationX", 0, DensityUtils.dp2px(context, -190)),
                            j.a(shadowView, "translationY", 0, DensityUtils.dp2px(context, -190)),
                            j.a(doingButton, "translationX", 0, DensityUtils.dp2px(context, -107)),
                            j.a(pauseButton, "translationX", 0, DensityUtils.dp2px(context, -68)),
                            j.a(pauseButton, "translationY", 0, DensityUtils.dp2px(context, -68)),
                            j.a(homeButton, "translationY", 0, DensityUtils.dp2px(context, -107))
                    );
                    // Uses the same interpolator and 300 value as the collapse in animateToState,
                    // whose entries are these with start and end swapped.
                    set.a(new AccelerateDecelerateInterpolator());
                    set.b(300L);
                    set.a();
                }
                menuOpen = !menuOpen;
                break;

            case R.id.btn_listen_doing:
                animateToState(1);
                menuOpen = !menuOpen;
                break;

            case R.id.btn_listen_pause:
                animateToState(2);
                // Reads pausedState at click time, before animateToState's callback flips it. With
                // pausedState false, the status button gets "暂停\n听单".
                listenStatusButton.setText(pausedState ? "听单中" : "暂停\n听单");
                menuOpen = !menuOpen;
                break;

            case R.id.btn_stop_home:
                // A NullPointerException follows if setMyListener was never called. While
                // isMenuAnimating is true, the tap does nothing and menuOpen keeps its value.
                if(!listener.isMenuAnimating()) {
                    listener.onMenuOpening();
                    final c hidden = new c();
                    hidden.a(
                            j.a(listenStatusButton, "scaleX", 0, 1),
                            j.a(listenStatusButton, "scaleY", 0, 1),
                            j.a(quitButton, "scaleX", 1, 0),
                            j.a(quitButton, "scaleY", 1, 0),
                            j.a(shadowView, "translationX", -DensityUtils.dp2px(context, 190), 0),
                            j.a(shadowView, "translationY", -DensityUtils.dp2px(context, 190), 0),
                            j.a(doingButton, "translationX", -DensityUtils.dp2px(context, 107), 0),
                            j.a(pauseButton, "translationX", -DensityUtils.dp2px(context, 68), 0),
                            j.a(pauseButton, "translationY", -DensityUtils.dp2px(context, 68), 0),
                            j.a(homeButton, "translationY", -DensityUtils.dp2px(context, 107), 0)
                    );
                    // The ripple's offsets start where startListening left them, with
                    // DensityUtils.dp2px(context, 10) subtracted on each axis, and its scale goes
                    // from 0.43 back to 1. Example: status left 300, ripple left 100, width 200,
                    // dp2px returning 20 gives a translationX start of 300 − 100 − 20 − 58 = 122.
                    final c rippleAnimator = new c();
                    rippleAnimator.a(
                            j.a(rippleBackground, "translationX", listenStatusButton.getLeft() - rippleBackground.getLeft() - DensityUtils.dp2px(context, 10) - rippleBackground.getMeasuredWidth() * 0.29f, 0),
                            j.a(rippleBackground, "translationY", listenStatusButton.getTop() - rippleBackground.getTop() - DensityUtils.dp2px(context, 10) - rippleBackground.getMeasuredWidth() * 0.29f, 0),
                            j.a(rippleBackground, "scaleX", 0.43f, 1),
                            j.a(rippleBackground, "scaleY", 0.43f, 1)
                    );
                    // The callback on hidden hides every menu button and shows the ripple. Only
                    // then does it configure and start rippleAnimator, so the two steps are
                    // chained.
                    hidden.a(new b_2() {
                        @Override
                        public void a(a_2 animator) {
                            homeButton.setVisibility(View.GONE);
                            doingButton.setVisibility(View.GONE);
                            pauseButton.setVisibility(View.GONE);
                            listenStatusButton.setVisibility(View.GONE);
                            quitButton.setVisibility(View.GONE);
                            rippleBackground.setVisibility(View.VISIBLE);

                            rippleAnimator.a(new AccelerateDecelerateInterpolator());
                            rippleAnimator.b(300L);
                            rippleAnimator.a();
                        }
                    });

                    // Last step of the chain: only the ripple stays visible, the status button is
                    // made unclickable, the pulse restarts, and onMenuReset is reported.
                    rippleAnimator.a(new b_2() {
                        @Override
                        public void a(a_2 animator) {
                            rippleBackground.setVisibility(VISIBLE);
                            listenStatusButton.setVisibility(View.GONE);
                            listenStatusButton.setClickable(false);//禁止点击
                            doingButton.setVisibility(GONE);
                            homeButton.setVisibility(GONE);
                            pauseButton.setVisibility(GONE);
                            rippleBackground.startRippleAnimation();

                            listener.onMenuReset();
                        }
                    });

                    hidden.a(new AccelerateDecelerateInterpolator());
                    hidden.b(300L);
                    hidden.a();
                    menuOpen = !menuOpen;
                }
                break;

            case R.id.btn_listen_orders_quit:
                animateToState(3);
                menuOpen = !menuOpen;
                break;

            case R.id.btn_listen_orders:
                // All three listener checks must pass, or the tap does nothing; menuOpen is not
                // touched either way.
                if (listener.isOnline() && listener.isReadyToOrder() && !listener.isBusy()) {
                    startListening();
                }
                break;
        }

    }

    //收起菜单；state为2时切换暂停状态
    private void animateToState(final int state) {
        // Holds the expansion entries reversed. States 0, 1 and 3 only collapse. State 2 also sets
        // the pause text from pausedState, flips it and calls onPauseToggled, e.g. false shows
        // "开始\n听单" and becomes true.
        final c hidden = new c();
        hidden.a(
                j.a(listenStatusButton, "scaleX", 0, 1),
                j.a(listenStatusButton, "scaleY", 0, 1),
                j.a(quitButton, "scaleX", 1, 0),
                j.a(quitButton, "scaleY", 1, 0),
                j.a(shadowView, "translationX", -DensityUtils.dp2px(context, 190), 0),
                j.a(shadowView, "translationY", -DensityUtils.dp2px(context, 190), 0),
                j.a(doingButton, "translationX", -DensityUtils.dp2px(context, 107), 0),
                j.a(pauseButton, "translationX", -DensityUtils.dp2px(context, 68), 0),
                j.a(pauseButton, "translationY", -DensityUtils.dp2px(context, 68), 0),
                j.a(homeButton, "translationY", -DensityUtils.dp2px(context, 107), 0)
        );
        hidden.a(new b_2() {
            @Override
            public void a(a_2 animator) {
                // The quit button and shadow are not hidden here. Their entries above end at scale
                // 0 and translation 0.
                homeButton.setVisibility(View.GONE);
                doingButton.setVisibility(View.GONE);
                pauseButton.setVisibility(View.GONE);
                listenStatusButton.setVisibility(View.VISIBLE);
                switch (state) {
                    case 2:
                        pauseButton.setText(pausedState ? "暂停\n听单" : "开始\n听单");
                        pausedState = !pausedState;
                        listener.onPauseToggled();
                        break;
                }
            }
        });
        hidden.a(new AccelerateDecelerateInterpolator());
        hidden.b(300L);
        hidden.a();
    }

    //开始听单的动画
    public void startListening() {
        // The listener hears of the start first, before any text or view changes.
        listener.onListenStarted();
        listenStatusButton.setText("听单中");
        pauseButton.setText("暂停\n接单");
        // The pulse is ended through the ripple's animatorSet and its flag cleared, so it is not
        // left running while the ripple moves.
        if (rippleBackground.animationRunning) {
            rippleBackground.animatorSet.end();
            rippleBackground.animationRunning = false;
        }
        // INVISIBLE rather than GONE keeps the status button's layout position, which getLeft and
        // getTop below read as the ripple's target.
        listenStatusButton.setVisibility(View.INVISIBLE);
        c rippleAnimator = new c();
        // Example: status left 300, ripple left 100, measured width 200 gives a translationX end
        // of 300 − 100 − 0.29 × 200 = 142. Meanwhile the scale goes 1 to 0.43, so the 200 px
        // ripple shows as 86 px.
        rippleAnimator.a(
                j.a(rippleBackground, "translationX", 0, listenStatusButton.getLeft() - rippleBackground.getLeft() - rippleBackground.getMeasuredWidth() * 0.29f),
                j.a(rippleBackground, "translationY", 0, listenStatusButton.getTop() - rippleBackground.getTop() - rippleBackground.getMeasuredWidth() * 0.29f),
                j.a(rippleBackground, "scaleX", 1, 0.43f),
                j.a(rippleBackground, "scaleY", 1, 0.43f)
        );
        // The callback swaps the ripple for the now clickable status button and reports
        // onListenStopped. This chain uses 400 where the menu uses 300.
        rippleAnimator.a(new b_2() {
            @Override
            public void a(a_2 animator) {
                rippleBackground.setVisibility(View.GONE);
                listenStatusButton.setVisibility(View.VISIBLE);
                listenStatusButton.setClickable(true);//允许点击
                listener.onListenStopped();
            }
        });
        rippleAnimator.b(400L);
        rippleAnimator.a();
    }

    //状态值目前只做解析
    public void setStatus(String status){
        // Null or empty input returns early. Any other non-numeric text makes Integer.parseInt
        // throw NumberFormatException.
        if(TextUtils.isEmpty(status)) return;
        Integer.parseInt(status);
    }

    /**
     * The host implements this. isOnline, isReadyToOrder and isBusy gate the ripple tap, and
     * isMenuAnimating gates the home tap. The other methods are called at the matching steps of
     * onClick, animateToState and startListening.
     */
    public interface MenuListener {
        boolean isOnline();

        boolean isBusy();

        void onPauseToggled();

        void onListenStopped();

        void onListenStarted();

        void onMenuOpening();

        void onMenuReset();

        boolean isReadyToOrder();

        boolean isMenuAnimating();
    }
}
