/*
 * Shows message templates in a horizontally snapping DiscreteScrollView, with one form per
 * template card and a dot indicator tracking the current card. A single MessageBoardResult lives
 * in this fragment and is updated three ways. The adapter's edit callbacks write into it,
 * scrolling away from a card copies that card's text into it, and settling on a card sets cid to
 * that template's id and refills the card's form. As a result, typed text follows the user across
 * templates. Send validates the result and opens TVFriendsActivity, and a successful return clears
 * the current form.
 */
package com.cyveto.fengmi.messageboard.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.veltetia.joker.adapter.recyclerview.ViewHolder;
import com.veltetia.util.Debug;
import com.veltetia.widget.Toast;
import com.cyveto.fengmi.messageboard.R;
import com.cyveto.fengmi.messageboard.activity.TVFriendsActivity;
import com.cyveto.fengmi.messageboard.adapter.MessageBoardAdapter;
import com.cyveto.fengmi.messageboard.holder.MessageBoardViewHolder;
import com.cyveto.fengmi.messageboard.model.MessageBoardResult;
import com.cyveto.fengmi.messageboard.presenter.TemplatePresenter;
import com.cyveto.fengmi.messageboard.view.TemplateView;
import com.cyveto.fengmi.view.fragment.BaseMvpFragment;
import com.cyveto.fengmi.widget.MessageView;
import com.cyveto.lib.utils.KeyboardUtils;
import com.cyveto.lib.widget.indicator.PointIndicator;
import com.mineza.fengmi.api.model.Template;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.Pivot;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.List;

public class MessageBoardFragment extends BaseMvpFragment implements View.OnClickListener, ViewHolder.OnRecyclerItemClickListener, TemplateView, MessageBoardViewHolder.EditListener, DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>, DiscreteScrollView.ScrollStateChangeListener<RecyclerView.ViewHolder> {

    private View rootView;
    private MessageView messageView;
    private MessageBoardAdapter adapter;
    private PointIndicator pointIndicator;
    private MessageBoardResult result;
    private DiscreteScrollView scrollView;

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public TemplatePresenter newPresenter() {
        return new TemplatePresenter();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_board, container, false);
        // Making the root focusable lets focusRootView pull focus out of an EditText before text
        // is read or the card moves.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before templates load, so the edit callbacks and submit never see a null result
        // from this fragment.
        result = new MessageBoardResult();
        initViews(view);
        ((TemplatePresenter) presenter).loadTemplates();
    }

    private void initViews(View view) {
        // init indicator
        pointIndicator = (PointIndicator) view.findViewById(R.id.point_indicator);
        view.findViewById(R.id.tv_send).setOnClickListener(this);

        // Reflects the presenter's load status, and its retry button asks the presenter for
        // templates again.
        messageView = (MessageView) view.findViewById(R.id.MessageView);
        messageView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TemplatePresenter) presenter).loadTemplates();
            }
        });

        // init DiscreteScrollView
        scrollView = (DiscreteScrollView) view.findViewById(R.id.DiscreteScrollView);
        scrollView.setItemAnimator(null);
        scrollView.setOnItemChangedListener(this);
        scrollView.setScrollStateChangeListener(this);
        scrollView.setItemTransitionTimeMillis(150);
        // Cards scale between 85% and 100% around their centre as they move to or from the current
        // slot, with 150 ms transitions.
        scrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMaxScale(1.0f)
                .setMinScale(0.85f)
                .setPivotX(Pivot.X.CENTER)
                .setPivotY(Pivot.Y.CENTER)
                .build());

        // init adapter
        adapter = new MessageBoardAdapter(getContext());
        adapter.setOnRecyclerItemClickListener(this);
        adapter.setListener(this);
        scrollView.setAdapter(adapter);
    }

    @Override
    public void setStatus(int status) {
        messageView.setStatus(status);
    }

    @Override
    public void setStatusMessage(int status, String message) {
        messageView.setStatus(status, message);
    }

    @Override
    public void showTemplates(List<Template> templates) {
        adapter.update(templates);
        // The dot count follows the template count, and onCurrentItemChanged marks the current
        // dot.
        pointIndicator.setCount(templates.size());
    }

    /**
     * These EditListener callbacks from the adapter keep result in step with the card being
     * edited.
     */
    @Override
    public void onFromChanged(EditText editText, String text) {
        result.fromName = text;
    }

    @Override
    public void onContentChanged(EditText editText, String text) {
        result.content = text;
    }

    @Override
    public void onToChanged(EditText editText, String text) {
        result.toName = text;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_send) {
            // Focus leaves the field and the keyboard closes before validation runs.
            focusRootView();
            submit();
        }
    }

    @Override
    public void onItemClick(RecyclerView parent, View itemView, int position) {
        hideKeyboard();
        // Tapping the current card only hides the keyboard, while tapping another card scrolls it
        // into the centre.
        if (scrollView.getCurrentItem() != position) {
            scrollView.smoothScrollToPosition(position);
        }
    }

    /**
     * Uses the same field order and messages as the pager-based screen: template, recipient,
     * content, sender.
     */
    public void submit() {
        if (result == null || TextUtils.isEmpty(result.cid)) {
            Toast.show("留言板模板不能为空");
        } else if (TextUtils.isEmpty(result.toName)) {
            Toast.show("收件人不能为空");
        } else if (TextUtils.isEmpty(result.content)) {
            Toast.show("内容不能为空");
        } else if (TextUtils.isEmpty(result.fromName)) {
            Toast.show("发件人不能为空");
        } else {
            TVFriendsActivity.start(this, result);
        }
    }

    @Override
    public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {
        Debug.out("position: " + adapterPosition);

        // A null template leaves cid, the indicator and the form untouched.
        Template template = (Template) adapter.getItem(adapterPosition);
        if (template != null) {
            // For example, moving from card 0 to card 2 sets cid to the id of the third template,
            // checks dot 2, and then fills that card's form from the shared result.
            result.cid = template.id;
            pointIndicator.setChecked(adapterPosition);

            MessageBoardViewHolder holder = (MessageBoardViewHolder) viewHolder;
            holder.refillForm(result);
        }
    }

    @Override
    public void onScrollStart(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Runs as the outgoing card starts to move. Copying its three fields into the fragment's
        // result lets onCurrentItemChanged refill the incoming card with them.
        MessageBoardViewHolder holder = (MessageBoardViewHolder) viewHolder;

        focusRootView();

        // This local shadows the field, so the field is reached through this.result.
        MessageBoardResult result = holder.getResult();
        this.result.toName = result.toName;
        this.result.content = result.content;
        this.result.fromName = result.fromName;
    }

    @Override
    public void onScrollEnd(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

    }

    @Override
    public void onScroll(float currentPositionOffset, @NonNull RecyclerView.ViewHolder currentHolder, @NonNull RecyclerView.ViewHolder newCurrentHolder) {

    }

    private void focusRootView() {
        hideKeyboard();
        rootView.requestFocus();
        rootView.requestFocusFromTouch();
    }

    private void hideKeyboard() {
        KeyboardUtils.hideKeyboard(getContext(), rootView);
    }

    private void clearCurrentInput() {
        int position = scrollView.getCurrentItem();
        // Returns early when there is no valid current item, such as a negative position or an
        // empty adapter.
        if (position < 0 || position >= adapter.getItemCount()) {
            return;
        }

        result.fromName = "";
        result.toName = "";
        result.content = "";

        // When no holder is found, only the stored fields are cleared.
        RecyclerView.ViewHolder viewHolder = scrollView.getViewHolder(position);
        if (viewHolder != null) {
            MessageBoardViewHolder holder = (MessageBoardViewHolder) viewHolder;
            holder.refillForm(result);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Debug.anchor(requestCode + "/" + resultCode);

        // Only an OK result for request code 1 clears the form. cid is kept, so the same template
        // stays selected.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            clearCurrentInput();
        }
    }
}
