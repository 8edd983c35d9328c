package com.braronia.widget.largeslideing;

import android.os.AsyncTask;

/**
 * @summary timer run by AsyncTask that moves the slide control to the next page every 3 seconds
 * 
 */
public final  class AutoSlideTask extends  AsyncTask {
	/**
	 * Runs the timer loop in the background. Each tick goes through publishProgress, so nextPage
	 * runs on the UI thread.
	 */
	final LargeSlideControl control;

	/**
	 * @param control
	 */
	public AutoSlideTask(LargeSlideControl control) {
		super();
		this.control = control;
	}

	/**
	 * The flag is true from construction and is set again in onPreExecute. The loop exits when it
	 * is false or the task is cancelled.
	 */
	private boolean running = true;
    private boolean active = false;

    /**
     * @see android.os.AsyncTask#onCancelled()
     */
    @Override
    protected final void onCancelled()
    {       
        running = false;
        active = false;
        super.onCancelled();
    }

    /**
     * @see android.os.AsyncTask#onPostExecute(Result)
     */
    @Override
    protected final void onPostExecute(Object result)
    {
    	active = false;
		super.onPostExecute(result);
    }

    /**
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected final void onPreExecute()
    {    
    	running = true; 
    	active = true;
    	super.onPreExecute();
    }

    /**
     * @see android.os.AsyncTask#onProgressUpdate(Progress[])
     */
    @Override
    protected final void onProgressUpdate(Object... values)
    {
    	this.control.nextPage();
        super.onProgressUpdate(values);
    }


    /**
     * 业务逻辑
     */
    private String runSlideLoop() {
    	while (running && !isCancelled()) {
    		try {
    			// The loop publishes before it sleeps, so the first advance happens at once and
    			// the rest follow every 3000 ms.
    			this.publishProgress(new Integer[]{0});
    			//计时
    			Thread.sleep(3000);
    		} catch (InterruptedException e) {
    			// An interrupt is logged and the loop goes on.
    			e.printStackTrace();
    		}
    	}
    	// The empty string is the task's result.
    	return "";
    }

	/**
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		return this.runSlideLoop();
	}
}
