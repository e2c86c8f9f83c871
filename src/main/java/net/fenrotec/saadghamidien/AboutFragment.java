/*
 * Shows the about screen and wires its two image buttons to open store pages: one for this app's
 * own listing and one for the developer's listing. The layout is inflated on each onCreateView
 * call, and both listeners are attached before the view is returned.
 */
package net.fenrotec.saadghamidien;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AboutFragment extends Fragment {
	private ImageView reviewImagebutton,otherAppImagebutton;
	private View fragView = null;
	public AboutFragment() {

	} 

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragView  =  inflater.inflate(R.layout.about, container, false);
		reviewImagebutton = (ImageView)fragView.findViewById(R.id.reviewimagebutton);
		otherAppImagebutton = (ImageView)fragView.findViewById(R.id.otherappimagebutton);
		reviewImagebutton.setOnClickListener(new View.OnClickListener() {
			  
			@Override
			public void onClick(View arg0) {
		        String myUrl = "https://play.google.com/store/apps/details?id=net.fenrotec.saadghamidien";  
		        // The URL is handed to the system as a view intent, so whatever app handles web
		        // links opens it.
		        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(myUrl)));  
		   }
		});
		otherAppImagebutton.setOnClickListener(new View.OnClickListener() {
			  
			@Override
			public void onClick(View arg0) {
		        String myUrl = "https://play.google.com/store/apps/developer?id=example-developer";  
		        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(myUrl)));  
		   }
		});
	return fragView;
	}
}
