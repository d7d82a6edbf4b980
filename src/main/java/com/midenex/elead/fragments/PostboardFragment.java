package com.midenex.elead.fragments;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.midenex.elead.R;
import com.midenex.elead.adapters.PostboardAdapter;
import com.midenex.elead.http.fragments.RequestFragment;
import com.midenex.elead.http.fragments.requests.GetNotificationsRequestFragment;
import com.midenex.elead.http.fragments.requests.GetNotificationsRequestListener;
import com.midenex.elead.http.model.Message;

import java.util.List;

/**
 * A screen entry list showing postboard special entries.
 */
public class PostboardFragment extends BaseMenuFragment implements GetNotificationsRequestListener {
    private PostboardAdapter postboardAdapter;
    private View listFooter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement PostboardListener because item clicks cast to it.
        if (!(activity instanceof PostboardListener)) {
            throw new RuntimeException("Wrong interface type");
        }
    }

    @Override
    public View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate a specials entry screen
        View mainView = inflater.inflate(R.layout.postboard, container, false);

        //get list view and its footer
        ListView specialsListView = (ListView) mainView.findViewById(R.id.list);
        // The footer is kept across view recreation so it is inflated only once.
        if (listFooter == null) {
            listFooter = inflater.inflate(R.layout.progress_footer, specialsListView, false);
        }

        //only if the adapter hasn't been initialized
        if (postboardAdapter == null) {
            //initialize the adapter
            postboardAdapter = new PostboardAdapter(getActivity());

            //show the footer
            listFooter.setVisibility(View.VISIBLE);

            //start the animation on the footer
            ImageView loadingImageView = (ImageView) listFooter.findViewById(R.id.dlgImg);

            //get the defined animation that draws a spinning wheel
            AnimationDrawable frameAnimation = (AnimationDrawable) loadingImageView.getBackground();

            //start the animation
            frameAnimation.start();

            //issue a request for postboard data
            RequestFragment.doRequest(getFragmentManager(), GetNotificationsRequestFragment.newInstance(), getTag());
        }

        //set the adapter on the list (if the adapter has been
        //set it would be kept and not overwritten)
        specialsListView.setAdapter(postboardAdapter);

        //attach the footer to the list
        specialsListView.addFooterView(listFooter);

        //set listener on item click
        specialsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //get the view's tag that we set on the adapter
                if (view.getTag() instanceof Message) {
                    //cast it
                    Message clickedMessage = (Message) view.getTag();
                    ((PostboardListener) getActivity()).postBoardItemClicked(clickedMessage);
                }
            }
        });

        return mainView;
    }

    @Override
    public void notifications(List<Message> messages) {
        if (getView() != null) {
            //hide the footer
            listFooter.setVisibility(View.GONE);

            if (messages == null || messages.isEmpty()) {
                getView().findViewById(R.id.noResult).setVisibility(View.VISIBLE);
            } else {
                //populate the adapter and show the screen
                postboardAdapter.setData(messages);
                getView().findViewById(R.id.noResult).setVisibility(View.GONE);
            }
        } else {
            // The user left before the messages came: the next view asks for them again.
            postboardAdapter = null;
        }
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.postboard_specials;
    }
}
