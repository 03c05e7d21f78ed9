/*
 * Background thread that animates a LineView: after a 1.2 s delay it highlights nodes 0 to 5 in
 * 200 ms steps, clears the highlight and notifies finishListener, waits 1.8 s, runs nodes 0 to 5
 * again, then clears and notifies a second time. It sets isStartAnimation and resets it at the
 * end; if another thread clears the flag first, the highlight is cleared and the loop exits
 * without a further callback.
 */
package com.galnerel.lockscreen.wight;

class LineAnimThread extends Thread {

    final LineView lineView;

    LineAnimThread(LineView lineView) {

        super();

        this.lineView = lineView;
    }

    @Override
    public void run() {

        lineView.isStartAnimation = true;

        super.run();

        int count = 0;

        while (count < 13) {

            if(lineView.isStartAnimation){

                if (count == 0) {

                    try {
                        Thread.sleep(1200);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // At count 6 the first pass (indexes 0 to 5) is done; the callback runs on this
                // background thread, and after the 1.8 s pause count 6 is drawn as index 0.
                if(count == 6){

                    lineView.selectedIndex = -1;

                    lineView.postInvalidate();

                    if(lineView.finishListener != null){

                        lineView.finishListener.onFinishListener();
                    }

                    try {
                        Thread.sleep(1800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Count 12 is reached only after the second pass shows indexes 0 to 5 (counts 6 to
                // 11), so the loop ends here rather than by the while condition, with the listener
                // called 200 ms after the clear.
                if(count == 12){

                    lineView.selectedIndex = -1;

                    lineView.postInvalidate();

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if(lineView.finishListener != null){

                        lineView.finishListener.onFinishListener();
                    }

                    break;

                } else {

                    lineView.selectedIndex = count % 6;

                    lineView.postInvalidate();

                    count++;

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {

                lineView.selectedIndex = -1;

                lineView.postInvalidate();

                break;
            }
        }

        lineView.isStartAnimation = false;

    }
}
