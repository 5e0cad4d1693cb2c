/*
 * Shows a live step count and stored totals by working with the shared StepCounterService
 * instance. After the view is created, it binds three text views and registers a listener that
 * rewrites the live count on each step change. It then asks the service once for stored data to
 * fill the total-step and day fields. onDestroyView hands the same listener back to the service,
 * so the field set in onViewCreated links the start and stop calls.
 */
package com.syvetor.step.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.syvetor.basis.base.fragment.LayoutBaseFragment;
import com.syvetor.step.R;
import com.syvetor.step.step.StepCounterService;
import com.syvetor.step.step.StepServiceData;

import unnamed.StringDecoder;

@Route(path = "/step/main/StepMainFragment")
public class StepMainFragment extends LayoutBaseFragment {

    private TextView tvStep;
    private TextView tvTotalStep;
    private TextView tvTotalDay;
    private StepCounterService.OnStepChangedListener onStepCounterListener;

    /**
     * The argument bundle is empty; it is attached only so the fragment carries a non-null
     * arguments object.
     */
    public static StepMainFragment newInstance() {
        Bundle args = new Bundle();

        StepMainFragment fragment = new StepMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int layoutResID() {
        return R.layout.fragment_step_main;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This is the same listener object that onViewCreated registered; it is null if the view
        // was never created.
        StepCounterService.Companion.getInstance().stopStepCounter(onStepCounterListener);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvStep = view.findViewById(R.id.tv_step);
        tvTotalStep = view.findViewById(R.id.total_step);
        tvTotalDay = view.findViewById(R.id.total_day);

        // Each update replaces the whole text with the decoded prefix followed by the new step
        // value.
        onStepCounterListener = step -> tvStep.setText(StringDecoder.decrypt(new byte[]{}, new byte[]{}) + step);
        StepCounterService.Companion.getInstance().startStepCounter(onStepCounterListener);
        // This is a one-shot load; the totals are not refreshed by later step changes.
        StepCounterService.Companion.getInstance().getStepServiceData(new StepCounterService.OnDataLoadedListener() {
            @Override
            public void onDataLoaded(@NonNull StepServiceData stepServiceData) {
                tvTotalStep.setText(String.valueOf(stepServiceData.getTotalStep()));
                tvTotalDay.setText(String.valueOf(stepServiceData.getUserIntervalDay()));
            }
        });
    }




}
