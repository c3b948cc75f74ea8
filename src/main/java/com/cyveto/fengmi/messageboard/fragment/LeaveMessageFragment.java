/*
 * Hosts a pager of message-template pages inside a LeaveMessageActivity and checks the message
 * before moving on to the friend picker. When the view is created it configures the ViewPager and
 * asks the TemplatePresenter for templates. The presenter's showTemplates callback then builds one
 * LeaveMsgInputFragment per template, each handed the same MessageBoardResult that submit later
 * validates. Changing page pushes the text typed so far into the newly selected page.
 */
package com.cyveto.fengmi.messageboard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltetia.widget.Toast;
import com.cyveto.fengmi.messageboard.R;
import com.cyveto.fengmi.messageboard.activity.LeaveMessageActivity;
import com.cyveto.fengmi.messageboard.activity.TVFriendsActivity;
import com.cyveto.fengmi.messageboard.adapter.FragmentPageAdapter;
import com.cyveto.fengmi.messageboard.model.MessageBoardResult;
import com.cyveto.fengmi.messageboard.presenter.TemplatePresenter;
import com.cyveto.fengmi.messageboard.view.TemplateView;
import com.cyveto.fengmi.view.adapter.ScalePageTransformer;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.lib.widget.indicator.PointIndicator;
import com.mineza.fengmi.api.model.Template;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

import java.util.ArrayList;
import java.util.List;

public class LeaveMessageFragment extends BaseMvpFragment implements TemplateView {

    /**
     * Holds one child page per template, in template order. The index matches the pager position,
     * which onPageSelected relies on when it casts the entry.
     */
    ArrayList<Fragment> fragments;
    private LeaveMessageActivity activity;
    private ViewPager viewPager;
    private PointIndicator pointIndicator;
    /**
     * Created in setupPages and null until templates arrive; submit treats null as no template
     * chosen.
     */
    private MessageBoardResult messageResult;
    private FragmentPageAdapter pagerAdapter;
    private TextView sendButton;

    public TemplatePresenter newPresenter() {
        return new TemplatePresenter();
    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if this fragment is attached to any other activity.
        activity = (LeaveMessageActivity) context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_leave_message, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    private void initViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.vp_pager);
        pointIndicator = (PointIndicator) view.findViewById(R.id.point_indicator);
        // This is a provisional limit; setupPages replaces it with the page count once the adapter
        // exists.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageTransformer(true, new ScalePageTransformer());
        viewPager.setPageMargin(getResources().getDimensionPixelSize(R.dimen.page_margin));
        ((TemplatePresenter) presenter).loadTemplates();

        sendButton = (TextView) view.findViewById(R.id.tv_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }

    /**
     * Each call rebuilds the pages and a fresh result, so a second load discards earlier input.
     * For example, three templates give three pages and an offscreen limit of 3, so every page
     * stays alive and its inputs exist when restoreText runs.
     */
    private void setupPages(List<Template> templates) {
        fragments = new ArrayList<>();
        messageResult = new MessageBoardResult();
        for (
                Template template : templates) {
            fragments.add(LeaveMsgInputFragment.newInstance(template.cover, messageResult));
        }
        pagerAdapter = new FragmentPageAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // On selection the new page reloads the text last saved by any page's watchers, and
            // the adapter is then told its data changed.
            @Override
            public void onPageSelected(int position) {
                ((LeaveMsgInputFragment) fragments.get(position)).restoreText();
                pagerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        pointIndicator.setViewPager(viewPager);
    }

    /**
     * Status callbacks are ignored, so loading and error states are not shown by this fragment.
     */
    @Override
    public void setStatus(int status) {

    }

    @Override
    public void setStatusMessage(int status, String message) {

    }

    @Override
    public void showTemplates(List<Template> templates) {
        setupPages(templates);
    }

    /**
     * Checks the fields in a fixed order: template, recipient, content, then sender. It shows a
     * toast for the first empty one, and only when all four are set does it open TVFriendsActivity
     * with the result.
     */
    public void submit() {
        if (messageResult == null || TextUtils.isEmpty(messageResult.cid)) {
            Toast.show("留言板模板不能为空");
        } else if (TextUtils.isEmpty(messageResult.toName)) {
            Toast.show("收件人不能为空");
        } else if (TextUtils.isEmpty(messageResult.content)) {
            Toast.show("内容不能为空");
        } else if (TextUtils.isEmpty(messageResult.fromName)) {
            Toast.show("发件人不能为空");
        } else {
            TVFriendsActivity.start(this, messageResult);
        }
    }
}
