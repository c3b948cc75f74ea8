/*
 * Remote-control key pad that turns taps, long presses and swipes into key codes for a KeySender.
 * A plain button press sends its code with 0 on touch down and 1 on touch up. A long press starts
 * a Handler loop that resends the key every 80 ms until the touch ends. The swipe panel turns the
 * first movement of each gesture into one arrow key, or a touch without movement into the submit
 * key, and switchControlMode toggles which panel is visible.
 */
package com.cyveto.fengmi.remote;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.cyveto.fengmi.R;
import com.cyveto.fengmi.view.fragment.BaseFragment;

import org.util.debug.log.LogConfig;

public class TVControlFragment extends BaseFragment implements View.OnLongClickListener, View.OnTouchListener {

	private View powerButton;
	private View homeButton;
	private View backButton;
	private View menuButton;
	private View biuButton;
	private View volumeUpButton;
	private View volumeDownButton;
	private View upButton;
	private View downButton;
	private View leftButton;
	private View rightButton;
	private View submitButton;
	private View keyboardView;
	private View touchView;

	boolean longPressed = false;

	// 长按期间重复发送按键
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!longPressed) {
				return;
			}
			switch (msg.what) {
			case 101:
				sendUpKey();
				break;
			case 102:
				sendLeftKey();
				break;
			case 104:
				sendRightKey();
				break;
			case 103:
				sendDownKey();
				break;
			default:
				keySender.pressKey(msg.what);
				break;
			}
			sendMessageDelayed(Message.obtain(this, msg.what), 80);
		}
	};

	KeySender keySender;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keySender = new KeySender(new KeySender.Listener() {
			@Override
			public void onKey(int action, int keyCode) {
			}
		});

	}

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tv_control, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);


		powerButton = view.findViewById(R.id.power);
		homeButton = view.findViewById(R.id.home);
		backButton = view.findViewById(R.id.back);
		menuButton = view.findViewById(R.id.menu);
		biuButton = view.findViewById(R.id.biu);
		volumeUpButton = view.findViewById(R.id.volume_up);
		volumeDownButton = view.findViewById(R.id.volume_down);

		upButton = view.findViewById(R.id.up);
		downButton = view.findViewById(R.id.down);
		leftButton = view.findViewById(R.id.left);
		rightButton = view.findViewById(R.id.right);
		submitButton = view.findViewById(R.id.submit);


		// Every button gets both listeners: onTouch sends the press and release, and onLongClick
		// starts repetition.
		powerButton.setOnLongClickListener(this);
		homeButton.setOnLongClickListener(this);
		backButton.setOnLongClickListener(this);
		menuButton.setOnLongClickListener(this);
		biuButton.setOnLongClickListener(this);
		volumeUpButton.setOnLongClickListener(this);
		volumeDownButton.setOnLongClickListener(this);

		upButton.setOnLongClickListener(this);
		downButton.setOnLongClickListener(this);
		leftButton.setOnLongClickListener(this);
		rightButton.setOnLongClickListener(this);
		submitButton.setOnLongClickListener(this);

		powerButton.setOnTouchListener(this);
		homeButton.setOnTouchListener(this);
		backButton.setOnTouchListener(this);
		menuButton.setOnTouchListener(this);
		biuButton.setOnTouchListener(this);
		volumeUpButton.setOnTouchListener(this);
		volumeDownButton.setOnTouchListener(this);

		upButton.setOnTouchListener(this);
		downButton.setOnTouchListener(this);
		leftButton.setOnTouchListener(this);
		rightButton.setOnTouchListener(this);
		submitButton.setOnTouchListener(this);


		keyboardView = view.findViewById(R.id.Keyboard);
		touchView = view.findViewById(R.id.view_touch);

        // The swipe panel uses its own listener rather than this fragment's onTouch, so it never
        // goes through keyCodeOf.
        touchView.setOnTouchListener(createTouchListener());

	}

	/**
	 * Assumes exactly one panel is visible. If the touch panel is anything but VISIBLE, including
	 * INVISIBLE, the key pad is hidden and the touch panel shown.
	 */
	public void switchControlMode() {
		if (touchView.getVisibility() == View.VISIBLE) {
			keyboardView.setVisibility(View.VISIBLE);
			touchView.setVisibility(View.GONE);
		} else {
			keyboardView.setVisibility(View.GONE);
			touchView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Gesture state for the swipe panel: touchActive stays true from down until either the first
	 * move or the end of the gesture, whichever comes first.
	 */
	boolean touchActive;
	float touchStartX, touchStartY;

    private View.OnTouchListener createTouchListener() {
        return new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchActive = true;
                        touchStartX = ev.getX();
                        touchStartY = ev.getY();
                        break;

                    // Only the first move event acts, choosing the axis with the larger change. A
                    // move from (100,100) to (130,110) gives dx 30 against dy 10, so right is
                    // sent; a tie goes to the vertical branch.
                    case MotionEvent.ACTION_MOVE:
                        if (touchActive) {
							touchActive = false;
							final float x = ev.getX(), y = ev.getY();
							if (Math.abs(x - touchStartX) > Math.abs(y - touchStartY)) {

								if (x - touchStartX > 0) {
									sendRightKey();
								} else {
									sendLeftKey();
								}

							} else {
								if (y - touchStartY > 0) {
									sendDownKey();
								} else {
									sendUpKey();
								}
							}
                        }
                        break;

					// If no move arrived since the down, the gesture counts as a tap and sends
					// submit once.
					case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
						if (touchActive) {
							touchActive = false;
							sendSubmitKey(ev);
						}

                    default:
                        break;

                }
                // Returning true keeps the panel receiving the rest of each gesture.
                return true;
            }
        };
    }

	/**
	 * Sends the code with 0 then 1, the same pair onTouch sends on a button's down and up.
	 */
	final void sendUpKey() {
		LogConfig.trace();
		keySender.sendKey(101, 0);
		keySender.sendKey(101, 1);
	}

	final void sendDownKey() {
		LogConfig.trace();
		keySender.sendKey(103, 0);
		keySender.sendKey(103, 1);
	}

	final void sendLeftKey() {
		LogConfig.trace();
		keySender.sendKey(102, 0);
		keySender.sendKey(102, 1);
	}

	final void sendRightKey() {
		LogConfig.trace();
		keySender.sendKey(104, 0);
		keySender.sendKey(104, 1);
	}

	private void sendSubmitKey(MotionEvent ev) {
		LogConfig.trace();
		keySender.sendKey(100, 0);
		keySender.sendKey(100, 1);
	}

	public void sendKeyFor(View view) {
		int code = keyCodeOf(view);
		keySender.pressKey(code);
	}

	/**
	 * Any id not listed leaves the code at 0.
	 */
	private int keyCodeOf(View view) {
		int code = 0;
		switch (view.getId()) {
		case R.id.power: // 电源
			code = 99;
			break;
		case R.id.up: // 上
			code = 101;
			break;
		case R.id.down: // 下
			code = 103;
			break;
		case R.id.left: // 左
			code = 102;
			break;
		case R.id.right: // 右
			code = 104;
			break;
		case R.id.submit: // 确定
			code = 100;
			break;
		case R.id.home: // 主页
			code = 106;
			break;
		case R.id.back: // 返回
			code = 107;
			break;
		case R.id.menu: // 菜单
			code = 108;
			break;
		case R.id.biu:
			code = 109;
			break;
		case R.id.volume_up: // 音量+
			code = 111;
			break;
		case R.id.volume_down: // 音量-
			code = 112;
			break;
		}
		return code;
	}

	/**
	 * Returns false so the view's own handling still runs; that handling detects long presses and
	 * calls onLongClick. Clearing longPressed here is what ends the repeat loop.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			longPressed = false;
			int code = keyCodeOf(v);
			keySender.sendKey(code, 0);
		
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			longPressed = false;
			code = keyCodeOf(v);
			keySender.sendKey(code, 1);
		
			break;

		}

		return false;
	}

	/**
	 * Sets longPressed before posting the first message, because handleMessage drops any message
	 * while the flag is false. Returning true consumes the long click.
	 */
	@Override
	public boolean onLongClick(View v) {
		longPressed = true;
		int code = keyCodeOf(v);
		keySender.sendKey(code, 0);
		// 交给 handler 重复发送按键
		handler.sendEmptyMessage(code);
		return true;
	}

}
