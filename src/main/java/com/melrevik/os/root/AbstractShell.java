/*
 * Base Shell whose isAvailable reports true unless a subclass overrides it.
 */
package com.melrevik.os.root;

import com.melrevik.util.shell.Shell;

public abstract class AbstractShell implements Shell{

	public AbstractShell(){

	}

	public boolean isAvailable(){
		return true;
	};
	
}
