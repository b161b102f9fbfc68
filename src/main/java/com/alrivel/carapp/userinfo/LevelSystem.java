/*
 * Maps experience points to a ClassLevel and, when an array is given, to the progress toward the
 * next level.
 */
package com.alrivel.carapp.userinfo;

public class LevelSystem {
	public enum ClassLevel{
		Normal,GunMetal,Silver,Gold,Diamond,Extreme
	}
	private static int []LevelStep={0,1000,3000,8000,20000,50000};
	public static ClassLevel calculateClassLevel(int exp,float[] levelpercent){
		ClassLevel[] levelzt=ClassLevel.values();
		int i=0;
		// Moves up while exp exceeds the next threshold: exp 2500 gives GunMetal and
		// levelpercent[0] (2500-1000)/(3000-1000)=0.75; exp 1000 stays Normal with 1.0; above
		// 50000 gives Extreme with 1.0.
		while(i<LevelStep.length-1){
			if(exp > LevelStep[i+1]){
				i++;
			}else{
				break;
			}
		}
		if(levelpercent!=null){
			if(i<LevelStep.length-1){
				float average=LevelStep[i+1]-LevelStep[i];
				float nowtemp=exp-LevelStep[i];
				levelpercent[0]= nowtemp/average;
			}else{
				levelpercent[0]=1.f;
			}
		}
		return levelzt[i];
	}
}
