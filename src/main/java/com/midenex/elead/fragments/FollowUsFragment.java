/*
 * Shows the current brand's social links in a list, with a logo for Twitter and Facebook entries.
 * Tapping a row parses that link's URL into an ACTION_VIEW intent for the host activity. If the
 * brand has no links, the list is hidden and an error view is shown instead.
 */
package com.midenex.elead.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.midenex.elead.R;
import com.midenex.elead.http.model.SocialLink;
import com.midenex.elead.utils.BrandUtil;
import com.midenex.elead.utils.ToastUtil;

/**
 * Screen that lists the brand's social links and opens the tapped one in whatever app handles its
 * URL, or says that no app can.
 */
public class FollowUsFragment extends BaseMenuFragment {

    @Override
    protected View getTheView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.follow_us, container, false);

        ListView socialMediaView = (ListView) fragmentView.findViewById(R.id.socialMediaListView);
        // The adapter takes its rows from the brand once, when it is built, so this view keeps the
        // same list for as long as it exists.
        socialMediaView.setAdapter(new SocialMediaAdapter(getActivity()));
        socialMediaView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The null check skips any position that has no SocialLink behind it.
                SocialLink item = (SocialLink) adapterView.getItemAtPosition(position);
                if (item != null) {
                    Uri targetUri = Uri.parse(item.getUrl());
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, targetUri);
                    // If no installed app can handle the URI, startActivity throws
                    // ActivityNotFoundException, which is caught here so the user sees a toast
                    // instead of a crash.
                    try {
                        getActivity().startActivity(webIntent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showMiddle(R.string.no_link_application, Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        // This is checked only after the adapter is set, so the count reflects the brand's links:
        // with 0 links the list is swapped for the error view.
        if (socialMediaView.getAdapter().getCount() == 0) {
            socialMediaView.setVisibility(View.GONE);
            fragmentView.findViewById(R.id.socialMediaError).setVisibility(View.VISIBLE);
        }
        return fragmentView;
    }

    @Override
    protected int getTitleResourceId() {
        return R.string.title_activity_follow_us;
    }

    private class SocialMediaAdapter extends ArrayAdapter<SocialLink> {

        public SocialMediaAdapter(Context context) {
            // The resource id is 0 because getView inflates its own row layout, so ArrayAdapter's
            // default view creation is never used.
            super(context, 0, BrandUtil.getBrand().getSocialLinks());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SocialLink item = getItem(position);

            // Rows are recycled. Every branch below resets both the text and the image, so a
            // reused row never keeps the previous row's values.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.social_media_item, parent, false);
            }
            TextView handleView = (TextView) convertView.findViewById(R.id.socialMediaHandle);
            handleView.setText(item.getDisplay());

            ImageView imageView = (ImageView) convertView.findViewById(R.id.socialMediaImg);
            // Site names are compared lower-cased, so "Twitter" and "TWITTER" both match; any
            // other site shows no logo.
            if (item.getSite().toLowerCase().equals("twitter")) {
                imageView.setImageResource(R.drawable.follow_us_twitter);
            } else if (item.getSite().toLowerCase().equals("facebook")) {
                imageView.setImageResource(R.drawable.follow_us_facebook);
                // Facebook rows replace the display text set above with a fixed string.
                handleView.setText("Find us on Facebook");
            } else {
                // Clearing the image is needed because a recycled row could otherwise still show a
                // Twitter or Facebook logo.
                imageView.setImageDrawable(null);
            }

            return convertView;
        }
    }
}
