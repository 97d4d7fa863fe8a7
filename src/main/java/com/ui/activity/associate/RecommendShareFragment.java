/*
 * Loads a descriptive tip from the server when the view is created and shows it in a text view. A
 * button shares the current user's invite code. Sharing requires the host activity to be a
 * MyRecommendActivity.
 */
package com.ui.activity.associate;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jlt.common.R;
import com.shop.request.RecommendFriendsRequest;
import com.ui.activity.MyRecommendActivity;
import com.utils.ShareUtils;

import app.base.BaseFragment;
import net.http.request.BaseRequest;
import org.cj.exception.ResponseException;

public class RecommendShareFragment extends BaseFragment implements View.OnClickListener{
    public RecommendShareFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.recommend_friend_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.share_bt).setOnClickListener(this);
        // The response lands in onResponse, which fills the tip text. getView() is expected to
        // still exist by then.
        sendRequest(new RecommendFriendsRequest(),null,0);
    }

    @Override
    public void onResponse(BaseRequest request) {
        super.onResponse(request);
        if(request instanceof RecommendFriendsRequest){
            ((TextView)getView().findViewById(R.id.tv_tip)).setText(((RecommendFriendsRequest) request).getDes());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.share_bt:
                try {
                    // The cast assumes this fragment lives in MyRecommendActivity. If looking up
                    // the current user throws, the exception is only printed and nothing is
                    // shared.
                    ShareUtils.shareInvite(getActivity(),((MyRecommendActivity)getActivity()).getCurrentUser().getPhone());
                } catch (ResponseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
