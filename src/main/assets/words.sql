CREATE TABLE category (id INTEGER PRIMARY KEY, name TEXT, cfr TEXT, ces TEXT, cde TEXT, cit TEXT, ctur TEXT, crus TEXT, car TEXT, img TEXT);
CREATE TABLE item (id INTEGER PRIMARY KEY, cat_id INTEGER REFERENCES category (id), en TEXT, fr TEXT, es TEXT, de TEXT, it TEXT, tur TEXT, rus TEXT, ar TEXT, fav TEXT NOT NULL DEFAULT '0');
INSERT INTO category VALUES
 (1, 'Colours', 'Couleurs', 'Colores', 'Farben', 'Colori', 'Renkler', 'Цвета', 'الألوان', 'colours.png'),
 (2, 'Numbers', 'Nombres', 'Números', 'Zahlen', 'Numeri', 'Sayılar', 'Числа', 'الأرقام', 'numbers.png'),
 (3, 'Animals', 'Animaux', 'Animales', 'Tiere', 'Animali', 'Hayvanlar', 'Животные', 'الحيوانات', 'animals.png');
INSERT INTO item (cat_id, en, fr, es, de, it, tur, rus, ar) VALUES
 (1, 'red', 'rouge', 'rojo', 'rot', 'rosso', 'kırmızı', 'красный', 'أحمر'),
 (1, 'blue', 'bleu', 'azul', 'blau', 'blu', 'mavi', 'синий', 'أزرق'),
 (1, 'green', 'vert', 'verde', 'grün', 'verde', 'yeşil', 'зелёный', 'أخضر'),
 (1, 'white', 'blanc', 'blanco', 'weiß', 'bianco', 'beyaz', 'белый', 'أبيض'),
 (1, 'black', 'noir', 'negro', 'schwarz', 'nero', 'siyah', 'чёрный', 'أسود'),
 (2, 'one', 'un', 'uno', 'eins', 'uno', 'bir', 'один', 'واحد'),
 (2, 'two', 'deux', 'dos', 'zwei', 'due', 'iki', 'два', 'اثنان'),
 (2, 'three', 'trois', 'tres', 'drei', 'tre', 'üç', 'три', 'ثلاثة'),
 (2, 'four', 'quatre', 'cuatro', 'vier', 'quattro', 'dört', 'четыре', 'أربعة'),
 (2, 'five', 'cinq', 'cinco', 'fünf', 'cinque', 'beş', 'пять', 'خمسة'),
 (3, 'dog', 'chien', 'perro', 'Hund', 'cane', 'köpek', 'собака', 'كلب'),
 (3, 'cat', 'chat', 'gato', 'Katze', 'gatto', 'kedi', 'кошка', 'قطة'),
 (3, 'horse', 'cheval', 'caballo', 'Pferd', 'cavallo', 'at', 'лошадь', 'حصان'),
 (3, 'bird', 'oiseau', 'pájaro', 'Vogel', 'uccello', 'kuş', 'птица', 'طائر'),
 (3, 'fish', 'poisson', 'pez', 'Fisch', 'pesce', 'balık', 'рыба', 'سمكة');
