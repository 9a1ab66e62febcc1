/*
 * Holds every dialog and pop-up string in a static two-row table: row 0 is English, row 1 is
 * Russian, and each row has 21 entries. The same index means the same message in both rows.
 * initTexts must run before any getText call, because the table starts as null and getText indexes
 * straight into it. getText reads GameApp.russianLocale on every call, so changing that flag
 * switches the language of later lookups without rebuilding the table.
 */
package com.vellelia.game6;

/**
 * Class for storing all texts shown in game like in dialogs or pop-up messages.
 * Texts stored for two languages: English and Russian.
 */
public final class DialogTexts
{
	/**
	 * Array for storing all texts.
	 */
	private static String texts[][] = null;
	
	/**
	 * Initialize the array with strings for both languages.
	 */
	public static void initTexts()
	{
		// There are only two rows, and their order must match the "1 : 0" choice in getText.
		// Calling initTexts again replaces the whole table with fresh arrays.
		texts = new String[2][];
		
		// English
		//
		texts[0] = new String[21];
		// Each index is the id callers pass to getText, so an entry must sit at the same index in
		// both rows. Adding a message means growing both arrays past 21 and filling the same new
		// slot in each.
		texts[0][0] = new String("Information");
		// Line breaks come from the embedded newline characters, so each string carries its own
		// wrapping instead of leaving it to the layout.
		texts[0][1] = new String("Design and programming by : Alex \"Raven\" Morrow.\n" +
			"Powered by: libGDX\n" +
			"Raven Games is a small one man company\n" +
			"founded and run by Alex \"Raven\" Morrow.\n\n" +
			"I don't have a huge advertising and development budget,\n" +
			"but nevertheless my games are fun, addictive, and very\n" +
			"reasonably priced. So if you like it, don't hesitate to\n" +
			"support me and buy the full version.\n\n" +
			"If you like the game, please take a moment to rate it.\n" +
			"Thanks!");
		texts[0][2] = new String("Rate It");
		texts[0][3] = new String("Exit");
		texts[0][4] = new String("Are you sure you want to exit the game?");
		texts[0][5] = new String("If you like the game, please take a moment to\n" +
			"rate it on Google Play and\n" +
			"share it with your friends on Facebook or Twitter.");
		texts[0][6] = new String("Pause");
		texts[0][7] = new String("Continue");
		texts[0][8] = new String("Select app to share");
		// Ids 9 to 13 are five alternative share messages.
		texts[0][9] = new String("I am having fun playing this game, why don't you join me?");
		texts[0][10] = new String("I just played this game. You should check it out!");
		texts[0][11] = new String("I am playing this game, are you?");
		texts[0][12] = new String("I am playing this game. It's really fun! Try it!");
		texts[0][13] = new String("I've just played this game. Nice shooter!");
		texts[0][14] = new String("Follow us on Facebook or Twitter\n" +
			"to be the first to know about our new games.");
		texts[0][15] = new String("Do You like this game?");
		texts[0][16] = new String("Like");
		texts[0][17] = new String("DON'T Like");
		texts[0][18] = new String("If you like the game, please take a moment to\n" +
			"rate it on Google Play.");
		texts[0][19] = new String("Pick at the global leaderboard, check your place among\n" +
				"your friends and players around the world.\n" +
				"Do you think you can lead the weekly top?\n" +
				"Maybe get into the top 3 of 'All time'?\n" +
				"The difficulty level determines how much scores you earn.");
		texts[0][20] = new String("* If you like this game check our another game *");
		//
		// Russian
		
		texts[1] = new String[21];
		// This row mirrors the English ids slot for slot: id 3 gives "Exit" from row 0 and its
		// Russian counterpart from row 1.
		texts[1][0] = new String("Информация");
		texts[1][1] = new String("Дизайн и программирование : Алекс \"Raven\" Морроу.\n" +
			"С применением: libGDX\n" +
			"Raven Games это торговая марка, под которой\n" +
			"Алекс \"Raven\" Морроу выпускает свои игры.\n\n" +
			"У меня нет огромных бюджетов на разработку и рекламу,\n" +
			"поэтому, если игра Вам понравилась, то не стесняйтесь\n" +
			"ее купить.\n\n" +
			"Не забудьте также поставить хорошую оценку игре\n" +
			"в Google Play, это очень поможет.\n" +
			"Спасибо!");
		texts[1][2] = new String("Оценить игру");
		texts[1][3] = new String("Выход");
		texts[1][4] = new String("Вы хотите выйти из игры?");
		texts[1][5] = new String("Если игра вам понравилась,\n" +
			"то, пожалуйста, найдите пару секунд, чтобы оценить игру\n" +
			"в Google Play и\\или рассказать о ней своим друзьям\n" +
			"в Facebook или Twitter.");
		texts[1][6] = new String("Пауза");
		texts[1][7] = new String("Продолжить");
		texts[1][8] = new String("Выберите приложение, чтобы поделиться");
		texts[1][9] = new String("Мне весело играть в эту игру, почему бы тебе не присоединиться?");
		texts[1][10] = new String("Я только что сыграл в эту игру. Обязательно попробуй!");
		texts[1][11] = new String("Я играю в эту игру, а ты?");
		texts[1][12] = new String("Я играю в эту игру. Это очень весело! Попробуй!");
		texts[1][13] = new String("Я только что сыграл в эту игру. Отличный шутер!");
		texts[1][14] = new String("Подпишись на нас в Facebook или Twitter,\n" +
			"чтобы первым узнавать о наших новых играх и обновлениях.");
		texts[1][15] = new String("Вам нравится эта игра?");
		texts[1][16] = new String("Нравится");
		texts[1][17] = new String("НЕ Нравится");
		texts[1][18] = new String("Если игра вам нравится, то, пожалуйста,\n" +
			"найдите пару секунд, чтобы оценить ее\n" +
				"в Google Play Маркете.");
		texts[1][19] = new String("Загляните в Таблицу Рекордов, посмотрите на каком вы месте\n" +
				"среди ваших друзей и игроков по всему миру.\n" +
				"Слабо возглавить еженедельный топ?\n" +
				"А попасть в топ-3 'За все время'? ;)\n" +
				"Чем выше сложность, тем больше очков, и наоборот.");
		texts[1][20] = new String("* Если Вам нравится эта игра, попробуйте другую нашу игру *");
	}
	
	/**
	 * Returns the text with the given id in the language that GameApp.russianLocale picks.
	 */
	public static String getText(int id)
	{
		// An id outside 0 to 20 throws ArrayIndexOutOfBoundsException. A call before initTexts
		// throws NullPointerException because texts is still null. For example, id 7 with
		// russianLocale false returns "Continue".
		return texts[GameApp.russianLocale ? 1 : 0][id];
	}
}
