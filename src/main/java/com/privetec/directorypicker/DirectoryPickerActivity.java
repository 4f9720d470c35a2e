/*
 * Lets the user browse external storage and pick a folder, with one instance of this activity per
 * folder shown. Tapping a folder or the "up" row starts a new instance for that path with
 * startActivityForResult, passing the hidden-file and folders-only flags along. Save returns the
 * shown folder's path as CHOSEN_DIRECTORY with RESULT_OK, and each waiting instance hands that
 * result on in onActivityResult, so the whole chain closes back to the caller. Cancel unwinds the
 * chain the same way, while Back closes only the top instance. filter() and names() build two
 * parallel arrays, and list positions map onto them.
 */
package com.privetec.directorypicker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 * This activity presents a GUI for the user to select a directory.
 */
public class DirectoryPickerActivity extends SherlockListActivity {

	/**
	 * Extra keys, read from the starting intent and written again on every child intent so each
	 * instance sees the same options.
	 */
	public static final String START_DIR = "startDir";
	public static final String SHOW_HIDDEN = "showHidden";
	public static final String ONLY_DIRS = "onlyDirs";
	public static final String CHOSEN_DIRECTORY = "chosenDir";
	/**
	 * Request code for child instances; onActivityResult reacts only to this code.
	 */
	public static final int PICK_DIRECTORY = 96527824;
	/**
	 * Result code set by Back. It matches neither RESULT_OK nor RESULT_CANCELED, so the parent
	 * instance ignores it and stays open on its own folder.
	 */
	public static final int BACK_PRESSED = 783;
	/**
	 * True when the storage root, or a folder without a parent, is shown. The list then has no
	 * "up" row, so list positions map straight to entries.
	 */
	boolean mRootView = false;
	boolean mShowHidden = false;
	boolean mOnlyDirs = true;
	/**
	 * Folder currently listed; Save returns its absolute path, not a tapped row.
	 */
	File mDir;
	/**
	 * Source of the "up" row label in names(). It is non-null whenever mRootView is false, because
	 * mDir can only differ from the storage root when a start path with a parent was accepted.
	 */
	private File mParentDir;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);
        
        // Check the SDCard status
        String state = Environment.getExternalStorageState();
        
        // The rest of onCreate is skipped by the return, so no views are built for an activity
        // that is already finishing.
        if(!Environment.MEDIA_MOUNTED.equals(state)){
            // If it isn't mounted - we can't do anything
        	Toast.makeText(this, getText(R.string.sdcard_mount_error), Toast.LENGTH_LONG).show();
            setResult(RESULT_CANCELED);  
            finish();
            // Zero animations here and FLAG_ACTIVITY_NO_ANIMATION on launches make moving between
            // folder instances look like one screen.
            overridePendingTransition(0, 0);          
            return;
        }
        
		Bundle extras = getIntent().getExtras();
		// Set the initial directory to be the SDCard
		mDir = Environment.getExternalStorageDirectory();
		if (extras != null) {
			// Change the initial directory to be the provided path.
			String preferredStartDir = extras.getString(START_DIR);
			mShowHidden = extras.getBoolean(SHOW_HIDDEN, false);
			mOnlyDirs = extras.getBoolean(ONLY_DIRS, true);
			// A start path that is missing or not a directory is ignored, and the storage root is
			// kept. mParentDir is only set here, so it stays null when the picker opens at the
			// default root. A folder without a parent, such as "/", is listed like the root, with
			// no "up" row.
			if (preferredStartDir != null) {
				File startDir = new File(preferredStartDir);
				if (startDir.isDirectory()) {
					mDir = startDir;
					if (mDir.getParent() != null) {
						mParentDir = new File(mDir.getParent());
					} else {
						mRootView = true;
					}
				}
			}
		}

		setContentView(R.layout.activity_directory_picker);

        // Set title according to current directory
        if(mDir.getAbsolutePath().equals(Environment.getExternalStorageDirectory().toString())){
        	setTitle(R.string.internal_storage);
			mRootView = true;
        } else {
            setTitle(mDir.getName());
        }
                
    	// Cancel button
    	Button cancelBtn = (Button)findViewById(R.id.button1);
    	cancelBtn.setText(R.string.cancel);
    	cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
				overridePendingTransition(0, 0);
			}
		});
    	
    	// Save button
    	Button saveBtn = (Button)findViewById(R.id.button2);
    	saveBtn.setText(R.string.save);
    	saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the folder being viewed; the list only navigates and never selects.
				returnDir(mDir.getAbsolutePath());
                Log.d("", mDir.getAbsolutePath());
			}
		});

		final ListView lv = getListView();
        lv.setTextFilterEnabled(true);
            
		// For an unreadable folder no adapter or click listener is set, so only Save and Cancel
		// work.
		if (!mDir.canRead()) {
			Toast.makeText(this, getText(R.string.read_folder_error), Toast.LENGTH_LONG).show();
		} else {
			final ArrayList<File> list = filter(mDir.listFiles(), mOnlyDirs, mShowHidden);
			// Determine what we should show
			String[] fList = names(list);
		
			// In a non-root view the "up" row is always present, so a length of 1 means the folder
			// has no shown entries. The root view has no "up" row.
			if (fList.length == 0 || (fList.length == 1 && !mRootView)) {
				findViewById(R.id.empty_folder_layout).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.empty_folder_layout).setVisibility(View.GONE);
			}
            
            // The activity itself is passed in so getView can read mRootView when choosing icons.
            setListAdapter(new MyPerformanceArrayAdapter(

                DirectoryPickerActivity.this,

               getApplicationContext(),

               R.layout.directoy_picker_list_item,

               fList));
            
	        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView parent, View view, int position, long id) {
	            	// Without an "up" row, position indexes list directly.
	            	if (mRootView) {
						File temp = list.get(position);
						if (temp.isDirectory()) {
							String internalStoragePath = temp.getAbsolutePath();
							Intent startInternalIntent = new Intent(DirectoryPickerActivity.this, DirectoryPickerActivity.class);
							startInternalIntent.putExtra(START_DIR, internalStoragePath);
							startInternalIntent.putExtra(SHOW_HIDDEN, mShowHidden);
							startInternalIntent.putExtra(ONLY_DIRS, mOnlyDirs);
							startInternalIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivityForResult(startInternalIntent, PICK_DIRECTORY);
	            		}
		            } else {
						// Going up opens a new instance on the parent path instead of finishing
						// this one, so the back stack grows either way.
						if (position == 0) {
							String newPath = new File(mDir.getParent()).getAbsolutePath();
							Intent upIntent = new Intent(DirectoryPickerActivity.this, DirectoryPickerActivity.class);
							upIntent.putExtra(START_DIR, newPath);
							upIntent.putExtra(SHOW_HIDDEN, mShowHidden);
							upIntent.putExtra(ONLY_DIRS, mOnlyDirs);
                            upIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivityForResult(upIntent, PICK_DIRECTORY);
						} else {
							// Position is shifted past the "up" row, e.g. position 3 maps to list
							// index 2. Taps on plain files (possible when mOnlyDirs is false) do
							// nothing.
							File temp = list.get(position - 1);
							if (temp.isDirectory()) {
                                String newPath = temp.getAbsolutePath();
                                Intent intent = new Intent(DirectoryPickerActivity.this, DirectoryPickerActivity.class);
                                intent.putExtra(START_DIR, newPath);
                                intent.putExtra(SHOW_HIDDEN, mShowHidden);
                                intent.putExtra(ONLY_DIRS, mOnlyDirs);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivityForResult(intent, PICK_DIRECTORY);
							} 
			            }
		           }
		        }
	        });
		}
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the child's path straight on. For a chain root → A → B with Save in B, B returns
		// its path, A returns the same path, and the root hands it to the original caller.
		if (requestCode == PICK_DIRECTORY && resultCode == RESULT_OK) {
			String newDir = (String) data.getExtras().get(CHOSEN_DIRECTORY);
			returnDir(newDir);
		}
		// A cancel from any child finishes every instance below it as well.
		if (requestCode == PICK_DIRECTORY && resultCode == RESULT_CANCELED){
			setResult(RESULT_CANCELED);
			finish();
			overridePendingTransition(0, 0);
        }
	}

	/**
	 * Shared exit for Save and for results coming from child instances.
	 */
	final void returnDir(String path) {
		Intent resultIntent = new Intent();
		resultIntent.putExtra(CHOSEN_DIRECTORY, path);
		setResult(RESULT_OK, resultIntent);
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Keeps directories only when dirOnly is set, drops hidden entries unless showHidden is set,
	 * then sorts by File's pathname order. names() keeps this order, so list indices stay aligned
	 * with rows.
	 */
	public ArrayList<File> filter(File[] list, boolean dirOnly, boolean showHidden) {
		// Filter our list of files and/or folders.
        ArrayList<File> filteredList = new ArrayList<>();
        for (File file : list) {
            if (dirOnly && !file.isDirectory()) continue;
            if (!showHidden && file.isHidden()) continue;

            filteredList.add(file);
        }
        Collections.sort(filteredList);
		return filteredList;
	}

	/**
	 * Root view: one label per file. Otherwise index 0 is "up to <parent>", with the storage root
	 * shown by its resource label, and file i sits at index i + 1.
	 */
	public String[] names(ArrayList<File> files) {
        String[] names;
        if (mRootView) {
            names = new String[files.size()];
            int i = 0;
            for (File file : files) names[i++] = file.getName();
        } else {
            names = new String[files.size() + 1];

            String parentName = mParentDir.getAbsolutePath();
            if (parentName.equals(Environment.getExternalStorageDirectory().toString())) {
                parentName = getString(R.string.internal_storage);
            } else {
                parentName = mParentDir.getName();
            }

            names[0] = getString(R.string.up_to) + " " + parentName;
            int i = 1;
            for (File dir : files) names[i++] = dir.getName();
        }
        return names;
	}

	@Override
	public void onBackPressed() {
        setResult(BACK_PRESSED);
		finish();
        overridePendingTransition(0, 0);       
	}

    /*
  Class used for the holder pattern
*/
    static class ViewHolder{
        /**
         * Cached once per inflated row, so recycled rows skip findViewById.
         */
        TextView listItemTextView;
    }

    static class MyPerformanceArrayAdapter extends ArrayAdapter{
        /**
         * Same array as handed to the superclass; getView indexes it by list position.
         */
        private final String[] names;
        private final LayoutInflater inflater;
        final DirectoryPickerActivity activity;

        public MyPerformanceArrayAdapter(DirectoryPickerActivity activity,Context context, int textViewResourceId, String[] names) {
            super(context,textViewResourceId, names);
            this.activity = activity;
            this.names=names;
            inflater=  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vi=convertView;
            // Inflates and tags a new row only when no recycled view is given; a recycled row
            // already carries its holder.
            if(convertView==null){
                vi = inflater.inflate(R.layout.directoy_picker_list_item, null);
                ViewHolder holder=new ViewHolder();
                holder.listItemTextView=(TextView) vi.findViewById(R.id.list_text);
                vi.setTag(holder);
            }
            ViewHolder holder=(ViewHolder) vi.getTag();
           holder.listItemTextView.setText(names[position]);

           // Only row 0 in a non-root view gets the up arrow. Every other row, including files
           // when mOnlyDirs is false, gets the folder icon.
           if(activity.mRootView || !(position == 0)) {
                holder.listItemTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ab_folder, 0, 0, 0);

            } else {
                holder.listItemTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ab_up_arrow, 0, 0, 0);
            }

            return vi;
        }

    }
}
