// Stand-in for Minecraft's MerchantOffers (not the real class): a merchant's list of offers.
package net.minecraft.world.item.trading;

import java.util.ArrayList;

public class MerchantOffers extends ArrayList<MerchantOffer> {
}
