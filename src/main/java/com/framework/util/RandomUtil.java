/*
 * Picks distinct random indices in [0, indexLength) by drawing until enough distinct values
 * collect, kept sorted or in draw order, then samples list elements at those indices; also returns
 * one random int below a bound.
 */
package com.framework.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/**
 * 随机工具类
 *
 */
public class RandomUtil
{

    
    
    
    /**
     * 按将原集合随机生成指定个数的索引
     * 
     * @param indexLength
     * @param needCount
     * @return
     */
    public static Set<Integer> randomIndexs(int indexLength, int needCount)
    {
        // The TreeSet drops repeated draws, so the loop runs until that many distinct indices
        // exist, returned in ascending order.
        TreeSet<Integer> indexSet = new TreeSet<Integer>();
        
        // Clamping keeps the loop finishable: indexLength 3 with needCount 5 becomes 3 and yields
        // exactly {0, 1, 2}; a needCount of zero or below returns an empty set.
        if (needCount > indexLength)
        {
            needCount = indexLength;
        }
        while (indexSet.size() < needCount)
        {
            indexSet.add((int)(Math.random() * indexLength));
        }
        
        return indexSet;
    }
    
    /**
     * 按将原集合随机生成指定个数的索引
     * 
     * @param indexLength
     * @param needCount
     * @return
     */
    public static List<Integer> randomIndexsNotSort(int indexLength, int needCount)
    {
        List<Integer> indexSet = new ArrayList<Integer>();
        
        if (needCount > indexLength)
        {
            needCount = indexLength;
        }
        while (indexSet.size() < needCount)
        {
            int count=(int)(Math.random() * indexLength);
            // Repeats are skipped by a linear contains check, so the list keeps the order in which
            // indices were first drawn.
            if(!indexSet.contains(count)){
                indexSet.add(count);
            }
            
        }
        
        return indexSet;
    }
    
    public static <T> List<T> randomObjects(List<T> objs,int needCount){

        if(objs == null){
            return null;
        }
        
        int indexLength = objs.size();
        List<T> values = new ArrayList<T>(indexLength);
        // Elements come out in ascending index order, not draw order.
        for(Integer i:randomIndexs(indexLength, needCount)){
            values.add(objs.get(i));
        }
        
        return values;
    }
    
    public static <T> List<T> randomObjectsNotSort(List<T> objs,int needCount){

        if(objs == null){
            return null;
        }
        
        int indexLength = objs.size();
        List<T> values = new ArrayList<T>(indexLength);
        for(Integer i:randomIndexsNotSort(indexLength, needCount)){
            values.add(objs.get(i));
        }
        
        return values;
    }
    
    /**
     * 生成一个制定范围[0,max）之间的一个随机整数
     *
     * @param max
     * @return
     */
    public static int randomByRange(int max){
        Random r = new Random();
        int rd = r.nextInt();
        if(rd < 0){
            rd *= -1;
        }

        // Negating Integer.MIN_VALUE leaves it negative, so abs of the remainder keeps the result
        // in [0, max); max must be positive.
        return Math.abs(rd % max);
    }

    /**
     * 测试
     * 
     * @param args
     */
    public static void main(String[] args)
    {
        for (int i = 0; i < 10; i++)
        {
            System.out.println(randomIndexs(10, 5));
        }
    }
    
}
