/*
 * Models one dot of a particle effect as a position relative to a centre at the origin, with an
 * integer-valued radius and an alpha from 25 to 126. The static width, height and bounded fields
 * are shared by every particle and must be set before construction, since the constructor places
 * the dot using width and height. Each update(deltaTime) moves the dot one step along the line
 * through the origin: bounded particles drift outward and respawn near the centre via scatter()
 * once past width or height, while unbounded ones drift inward and respawn at the edge via
 * resetAtEdge().
 */
package com.melrevik.ui.home.manage.accelerationball;

import com.melrevik.library.util.DensityUtil2;

import java.util.Random;

public class Particle {

    /**
     * 粒子活动区域的横向范围，|x| 超过此值即越界
     */
    public static int width;
    public static int height;
    /**
     * 这组粒子是否有边界，越界的粒子将重新生成
     */
    public static boolean bounded;

    private static final int SIZE_MIN = DensityUtil2.dp(4.0f);
    private static final int SIZE_MAX = DensityUtil2.dp(4.5f);
    private static Random random = new Random();
    private static int RADIUS_MAX = DensityUtil2.dp(6.0f);
    private static int RADIUS_MIN = DensityUtil2.dp(2.0f);

    /**
     * 中心球体的半径
     */
    private static final float ORBIT_RADIUS = DensityUtil2.dp(85.0f) / 2.0f;

    private float x;
    private float y;
    private float radius; // 粒子的半径
    private int alpha; // 粒子的alpha值
    private float wobbleAmount; // 粒子开始向外移动前需超过的阈值

    public Particle() {
        initPosition();
    }

    public void scatter(){
        this.radius = (int)(random.nextFloat() * (RADIUS_MAX - RADIUS_MIN) + RADIUS_MIN);
        boolean isLeft = random.nextBoolean();
        boolean isUpper = random.nextBoolean();
        // Each coordinate stays below 0.7·ORBIT_RADIUS/√2, so the farthest corner is √2 times
        // that, 0.7·ORBIT_RADIUS: scattered particles start within 70% of the orbit radius.
        x = (float)(random.nextFloat() * ((ORBIT_RADIUS * 0.7) / Math.sqrt(2)));
        y = (float)(random.nextFloat() * ((ORBIT_RADIUS * 0.7) / Math.sqrt(2)));
        if (isLeft) {
            x = -x;
        }
        if (isUpper) {
            y = -y;
        }
        // 255 * 2 / 5 is 102 in integer math, so nextInt gives 0..101 and alpha lands in 25..126.
        alpha = random.nextInt(255 * 2 / 5) + 25;
        wobbleAmount = random.nextFloat() * 0.3f;
    }

    /**
     * 初始化粒子的位置和alpha
     */
    private void initPosition() {
        placeWithin(ORBIT_RADIUS,width / 2f,height / 2f);
    }

    /**
     * Each coordinate's magnitude runs from offset + radius up to maxX - radius (or maxY -
     * radius), keeping the whole dot outside the orbit and inside the area; e.g. offset 40, maxX
     * 200, radius 4 gives |x| in [44, 196).
     */
    private void placeWithin(float offset, float maxX, float maxY) {
        this.radius = (int)(random.nextFloat() * (RADIUS_MAX - RADIUS_MIN) + RADIUS_MIN);
        boolean isLeft = random.nextBoolean();
        boolean isUpper = random.nextBoolean();
        x = (float)(random.nextFloat() * (maxX - 2 * radius - offset) + offset + radius);
        y = (float)(offset + random.nextFloat() * (maxY - 2 * radius - offset) + radius);
        if (isLeft) {
            x = -x;
        }
        if (isUpper) {
            y = -y;
        }
        alpha = random.nextInt(255 * 2 / 5) + 25;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
    public int getAlpha() {
        return alpha;
    }

    public double getDistance(){
        return Math.sqrt(x * x + y * y);
    }

    /**
     * deltaTime scales the step length; in bounded mode it also gates movement, since the dot
     * moves only when deltaTime exceeds 1 + wobbleAmount, e.g. wobbleAmount 0.2 needs deltaTime
     * above 1.2.
     */
    public void update(float deltaTime) {
        if (bounded) {
            if (isOutOfBounds()) {
                scatter(); // 有边界的粒子，如果超出了边界，将重新生成
            } else if (deltaTime - 1 > wobbleAmount) {
                moveAwayFromCenter(deltaTime); // 超过阈值后，粒子向外扩散
            }
        } else {
            if(isNearCenter()) {
                resetAtEdge();
            } else {
                moveTowardCenter(deltaTime);
            }
        }
    }

    private boolean isOutOfBounds() {
        // Bounds use the full width and height, not the halves used for placement, so particles
        // travel past the placement band before respawning.
        return (Math.abs(x) > width) || (Math.abs(y) > height);
    }

    private boolean isNearCenter() {
        // Reached once the distance from the origin plus the dot's diameter is under ORBIT_RADIUS.
        return getDistance() + radius * 2 < ORBIT_RADIUS;
    }

    private void moveTowardCenter(float deltaTime) {
        double distance = getDistance();
        // Steps SIZE_MIN * deltaTime toward the origin along the unit vector (x, y)/distance; at
        // (30, 40) the distance is 50, so x drops by 0.6 and y by 0.8 of that step.
        float dx = (float)((x * SIZE_MIN * deltaTime) / distance);
        float dy = (float)((y * SIZE_MIN * deltaTime) / distance);
        x = x - dx;
        y = y - dy;
    }

    private void moveAwayFromCenter(float deltaTime) {
        double distance = getDistance();
        // Same step shape as moveTowardCenter, but outward and with SIZE_MAX as the speed factor.
        float dx = (float)((x * SIZE_MAX * deltaTime) / distance);
        float dy = (float)((y * SIZE_MAX * deltaTime) / distance);
        x = x + dx;
        y = y + dy;
    }

    /**
     * 重置粒子到区域的边界
     */
    private void resetAtEdge() {
        this.radius = (int) (random.nextFloat() * (RADIUS_MAX - RADIUS_MIN) + RADIUS_MIN);
        boolean isLeft = random.nextBoolean();
        boolean isUpper = random.nextBoolean();
        boolean isHorizontal = random.nextBoolean();
        // One coordinate lands 2·radius to 2·radius + 49 beyond the half-size, the other from 0 up
        // to the full width or height; Random.nextInt throws on a non-positive bound, so width and
        // height must be positive here.
        if (isHorizontal) {
            x = width / 2f + random.nextInt(50) + radius * 2;
            y = random.nextInt(height);
        } else {
            x = random.nextInt(width);
            y = height / 2f + random.nextInt(50) + radius * 2;
        }
        if (isLeft) {
            x = -x;
        }
        if (isUpper) {
            y = -y;
        }
        alpha = random.nextInt(255 * 2 / 5) + 25;
    }
}
