/*
 * Background thread that steps a CircleView's highlighted dot through indexes 0 to 4 twice,
 * redrawing with postInvalidate after each step. It sets isStartAnimation on start and clears it
 * when the loop ends; if another thread clears the flag mid-run, the highlight is reset to -1 and
 * the loop exits.
 */
package com.galnerel.lockscreen.wight;

class CircleAnimThread extends Thread {

    final CircleView circleView;

    CircleAnimThread(CircleView circleView) {

        super();

        this.circleView = circleView;
    }

    @Override
    public void run() {

        circleView.isStartAnimation = true;
        int count = 0;
        while (count < 10){

            if(circleView.isStartAnimation){

                // A 200 ms lead-in comes before the first highlight, on top of the normal 200 ms
                // step delay.
                if (count == 0) {

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Between the two passes, a 2 s pause holds index 4 on screen before the count
                // wraps to index 0.
                if (count == 5) {

                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // count % 5 maps counts 0 to 9 onto dots 0 to 4 twice.
                circleView.selectedIndex = count % 5;

                circleView.postInvalidate();

                count++;

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            } else {

                circleView.selectedIndex = -1;

                circleView.postInvalidate();

                break;
            }
        }
        circleView.isStartAnimation = false;
    }
}
