package rcs;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

/*
 *
 *  Internet In & Output Client version
 *
 */


public class RCSIC extends Frame implements Runnable {
	
	protected TextArea output;
	protected TextField input;
	protected Thread listener;
	
	// use these flags to trigger your events. Ex: if(windowStarted) {}
	public static boolean windowStarted = false;
	/**
	 * Volatile because the listener thread sets it while main polls it from another thread.
	 */
	public static volatile boolean IOILogin = false;

	
	public RCSIC(String title, String host, int port, String userName, String passWord) {
		super(title);
		
		System.out.println("---------------------------------------------------------------------");
		System.out.println("Connect to Server ...");
		boolean status = IOILib.connect(host, port, userName, passWord);
		if (status == false) {
			throw new RuntimeException("Cannot connect to "+host+":"+port);
		}
		
		System.out.println("Login to Server ...");
		status = IOILib.sendMsg("LOGIN "+ userName +" "+ passWord);
		
		
		// Create output TextArea
		setLayout(new BorderLayout());
		add("Center", output = new TextArea());
		output.setEditable(false);
		add("South", input = new TextField());
		pack();
		// the text fields' input methods listen to the window, so its closing comes as a new event
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) { handleEvent(new Event(RCSIC.this, Event.WINDOW_DESTROY, null)); }
		});
		show();
		input.requestFocus();
		// The listener must start after output is created, since run appends to it.
		listener = new Thread(this);
		listener.start();
		
	} // end Constructor RCSIC
	
	
	// This thread listens for incoming data 
	// 
	public void run() {
		int sleepTime = 10;
		String line = "";
		
		while(true) {
			line = IOILib.receiveMsg();
			// Waits 10 ms after each received message.
			sleep(sleepTime);

			if(windowStarted) {
				output.appendText(line +"\n");
			} else {
				System.out.println(line);
			}
			
			
			// the server confirmed the login: switch output to the window
			if(line.startsWith("STATUS LOGIN")) {
				System.out.println("*** LOGIN OK");
				IOILogin = true;
				windowStarted = true;
				output.appendText(line +"\n");
			} // end login
		} // end while loop
		
	} // end run
	
	
	// Sends typed lines to the server
	public boolean handleEvent(Event evt) {
		if(evt.target == input && evt.id == Event.ACTION_EVENT) {
			// For an ACTION_EVENT from a TextField, arg holds the typed line.
			IOILib.sendMsg((String)evt.arg);
			input.setText("");
			return true;
		} else if (evt.target == this && evt.id == Event.WINDOW_DESTROY) {
			hide();
			System.exit(0);
			return true;
		} else {
			return super.handleEvent(evt);
		}
	}

	public static void main(String[] args) throws IOException {
		// Four arguments are required, in the order host, port, username, password.
		if (args.length<4) {
			throw new RuntimeException("Syntax: RCSIC host port username password");
		}
			
		new RCSIC("RCSIC version "+ libString.getVersion() +" - "+args[0]+":"+args[1],
				args[0], Integer.parseInt(args[1]), args[2], args[3]);
		System.out.println("After new");
		// Main blocks here, polling every 100 ms, until the listener thread sees "STATUS LOGIN".
		while (IOILogin == false) { if (IOILogin == true) { break; }	libString.sleep(100); }
		System.out.println("Login OK");

	} // end main

	private void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch(InterruptedException e) {}
	}

} // end Class RCSIC
