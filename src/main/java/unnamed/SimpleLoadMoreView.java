/*
 * A load-more footer for the adapter library's lists that supplies its own layout and state view
 * ids, and lets callers override the no-more-data and load-failure texts. The setters only store
 * strings. convert applies them each time the footer is bound, after resetting each label to a
 * fixed default.
 */
package unnamed;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetor.basis.R;

public class SimpleLoadMoreView extends SimpleLoadMoreView2 {

    private String failPrompt3;
    private String noMoreData;

    @Override
    public void convert(BaseViewHolder holder) {
        super.convert(holder);
        int noMoreDataId = R.id.tv_no_more_data;
        // Each label is reset to its default on every bind, so a reused holder never keeps an
        // earlier text. A non-empty custom value then replaces the default.
        holder.setText(noMoreDataId, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(noMoreData)) {
            holder.setText(noMoreDataId, noMoreData);
        }
        int failPromptId = R.id.tv_fail_prompt;
        holder.setText(failPromptId, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(failPrompt3)) {
            // The custom failure prompt is shown with a fixed suffix appended.
            holder.setText(failPromptId, failPrompt3 + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        holder.setText(R.id.loading_text, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public int getLayoutId() {
        // The loading, fail and end view ids returned below must all exist in this layout for the
        // parent to switch between those states.
        return R.layout.view_simple_load_more2;
    }

    @Override
    public int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    public int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    public int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }


    @Override
    public void setFailPrompt(String failPrompt) {
        // The new prompt takes effect on the next convert call, not immediately.
        this.failPrompt3 = failPrompt;
    }

    @Override
    public void setNoMoreDataText(String noMoreDataText) {
        this.noMoreData = noMoreDataText;
    }
}
