package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.syvetor.basis.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreViewTest {

    @Test
    public void footerShowsTheNoMoreDataTextItWasGiven() {
        for (SimpleLoadMoreView2 footer : List.of(new SimpleLoadMoreView(), new LoadMoreFooter())) {
            footer.setNoMoreDataText("That's all");
            BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(RuntimeEnvironment.getApplication())
                    .inflate(footer.getLayoutId(), null));

            footer.convert(holder);

            assertEquals("That's all", ((TextView) holder.getView(R.id.tv_no_more_data)).getText().toString());
        }
    }
}
