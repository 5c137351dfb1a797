/*
 * Adapts a list of FileComplex entries to a list view, with each row showing the file name and the
 * full path including the file name. The adapter keeps the given list by reference, so the
 * caller's later changes to that list show up once the view refreshes.
 */
package com.misario;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misario.library.R;
import com.misario.localfilesystem.FileComplex;

import java.util.List;

public class FilesICSListAdapter extends BaseAdapter{

	private List<FileComplex> _files;
	private Context _context;
	
	public FilesICSListAdapter(List<FileComplex> files, Context packageContext) {
		this._files=files;
		this._context=packageContext;
	}

	
	@Override
	public int getCount() {
		return _files.size();
	}

	@Override
	public FileComplex getItem(int position) {
		return _files.get(position);
	}

	@Override
	public boolean isEmpty() {
		return _files.isEmpty();
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * A new row is inflated on every call and convertView is never reused.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		FileComplex item=getItem(position);
		
		LayoutInflater inflater = LayoutInflater.from(_context);
		LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.listrowdisplayfileics, parent, false);

		TextView txtName = (TextView)ll.findViewById(R.id.DisplayFileName);
		txtName.setText(item.get_filename());
        
		TextView txtPath = (TextView)ll.findViewById(R.id.DisplayFilePath);
		txtPath.setText(item.getCompletePathWithFilename());

        
		return ll;
		
		
	}

}
