/*
 * Console driver for a VideoThread: it starts the thread, then loops forever, reading an integer
 * from standard input on each pass and sending it to one of the thread's control methods.
 */
package com.mimedor.xxzx.utils.videoTime;

import java.util.Scanner;

class Timer {
  public static void main(String[] args) {
	  Thread t =new VideoThread();
	   Scanner scanner=new Scanner(System.in);
	    System.out.print("计时开始！\n");
		t.start();
	     // 从控制台读取指令：1 恢复，2 暂停，3 清零，4 显示
	     while (true) {
	    	 // Numbers other than 1 to 4 are ignored. Non-integer input makes Scanner.nextInt
	    	 // throw InputMismatchException, which ends the loop. Each branch casts t because it
	    	 // is declared as a plain Thread.
	    	 switch (scanner.nextInt()) {
	    	case 1:
	         System.out.print("计时恢复！\n");
		     ((VideoThread)t).resumeThread();
		     break;
	    	case 2:
	    	 System.out.print("计时暂停！\n");
		     ((VideoThread)t).pauseThread();
		      break;
	    	case 3:
	    	 System.out.print("计时清零！\n");
		     ((VideoThread)t).clear();
		     break;
	    	case 4:
	     	 ((VideoThread)t).mmshow();
		    break;
	    	}
	}
  }
}
