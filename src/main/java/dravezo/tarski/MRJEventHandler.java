/*
 * Registers itself with the macOS Application object on construction and turns each open-file
 * request into an ActionEvent, with id 5 and the File, for the delegate.
 */
package dravezo.tarski;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

import java.awt.event.ActionListener;
import java.io.File;

public class MRJEventHandler extends ApplicationAdapter {
	
	public MRJEventHandler(ActionListener delegate) {
		_fDelegate = delegate;
		

		new Application().addApplicationListener(this);
	}
	

	public void handleOpenFile(ApplicationEvent event) {
		_fDelegate.actionPerformed(new net.roydesign.event.ApplicationEvent(this, 5, new File(event.getFilename())));	
	}
	

	
	ActionListener _fDelegate;	
}
