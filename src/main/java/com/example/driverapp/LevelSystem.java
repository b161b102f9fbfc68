/*
 * Turns an experience total into a ClassLevel and, optionally, the fraction of progress through
 * that level. LevelStep holds each level's lower threshold at the same index as the enum value.
 */
package com.example.driverapp;

public class LevelSystem
{
    // 用户等级系统
    public enum ClassLevel {
        Normal, GunMetal, Silver, Gold, Diamond, Extreme
    }

    private static int[] LevelStep = { 0, 1000, 3000, 8000, 20000, 50000 };

    public static ClassLevel calculateClassLevel(int exp, float[] levelpercent)
    {
        ClassLevel[] levelist = ClassLevel.values();
        int level = 0;
        // Example: exp 1500 passes 1000 but not 3000, so level 1 (GunMetal) with fraction
        // (1500-1000)/(3000-1000) = 0.25; exp 1000 stays level 0 with fraction 1.0; above 50000
        // gives Extreme with 1.0.
        for (level = 0; level < LevelStep.length - 1; level++)
        {
            if (exp > LevelStep[level + 1])
                continue;
            break;
        }
        if (levelpercent != null)
        {
            if (level < LevelStep.length - 1)
            {
                float sum = (float) (LevelStep[level + 1] - LevelStep[level]);
                float num = (float) (exp - LevelStep[level]);
                levelpercent[0] = num / sum;
            }
            else levelpercent[0] = 1.0f;
        }
        return levelist[level];
    }
}
